/*
 * Cuts a time range out of the picked video. The button parses start and end seconds and rejects
 * bad ranges. It then converts both to microseconds and hands them to VideoPickActivity.copy with
 * the videoprocessor folder.
 */
package com.solrinix.toolbox.activity.videoprocessor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.activity.VideoPickActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频剪切：截取选中视频在开始和结束时间（秒）之间的部分，保存至 videoprocessor 目录
 */
@ContentView(R.layout.activity_video_processor)
public class VideoProcessorActivity extends VideoPickActivity {
    @ViewInject(R.id.et_start)
    EditText et_start;
    @ViewInject(R.id.et_end)
    EditText et_end;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("视频剪切");
    }

    @Event({R.id.btn_cut})
    private void onClick(View view) {
        if (uri == null) {
            Toast.makeText(context, "请先选择视频", Toast.LENGTH_SHORT).show();
            return;
        }
        double start;
        double end;
        try {
            start = Double.parseDouble(et_start.getText().toString());
            end = Double.parseDouble(et_end.getText().toString());
        } catch (NumberFormatException e) {
            // If either field fails to parse, including an empty one, both become -1 so the check
            // below rejects them.
            start = -1;
            end = -1;
        }
        // Requires start ≥ 0 and end > start; an end past the video's length is not checked here.
        if (start < 0 || end <= start) {
            Toast.makeText(context, "请输入正确的开始和结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Seconds times 1,000,000, truncated: 1.5 becomes 1500000.
        copy("videoprocessor", (long) (start * 1000000), (long) (end * 1000000), false, "视频剪切失败");
    }
}
