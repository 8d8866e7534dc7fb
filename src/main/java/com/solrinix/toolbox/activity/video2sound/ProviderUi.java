/*
 * Extracts the picked video's audio by passing a full-range request to VideoPickActivity.copy once
 * a video is chosen.
 */
package com.solrinix.toolbox.activity.video2sound;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.activity.VideoPickActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 视频提取音频：把选中视频的音频轨道原样复制成 m4a，保存至 video2sound 目录
 */
@ContentView(R.layout.activity_provider_ui)
public class ProviderUi extends VideoPickActivity {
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
        setTitle("视频提取音频");
    }

    @Event({R.id.btn_extract})
    private void onClick(View view) {
        if (uri == null) {
            Toast.makeText(context, "请先选择视频", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes the range 0 to Long.MAX_VALUE, in the same units VideoProcessorActivity gets by
        // multiplying seconds by 1,000,000. It sets to true the flag that activity passes as
        // false.
        copy("video2sound", 0, Long.MAX_VALUE, true, "提取音频失败");
    }
}
