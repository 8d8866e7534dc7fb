package com.solrinix.toolbox.activity.videoprocessor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.ImageUtil;
import com.solrinix.toolbox.utils.VideoUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频剪切：截取选中视频在开始和结束时间（秒）之间的部分，保存至 videoprocessor 目录
 */
@ContentView(R.layout.activity_video_processor)
public class VideoProcessorActivity extends BaseActivity {
    private static final int CHOOSE_VIDEO = 5;
    @ViewInject(R.id.tv_path)
    TextView tv_path;
    @ViewInject(R.id.et_start)
    EditText et_start;
    @ViewInject(R.id.et_end)
    EditText et_end;
    Context context;
    Uri uri;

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

    @Event({R.id.btn_pick, R.id.btn_cut})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("video/*");
                startActivityForResult(intent, CHOOSE_VIDEO);
                break;
            case R.id.btn_cut:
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
                    start = -1;
                    end = -1;
                }
                if (start < 0 || end <= start) {
                    Toast.makeText(context, "请输入正确的开始和结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                cut((long) (start * 1000000), (long) (end * 1000000));
                break;
        }
    }

    /**
     * 在子线程中复制，完成后回到主线程提示
     */
    private void cut(final long startUs, final long endUs) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Constants.path + "/videoprocessor");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File file = new File(dir, System.currentTimeMillis() + ".mp4");
                int tracks = 0;
                try {
                    tracks = VideoUtils.copyTracks(context, uri, file.getAbsolutePath(), startUs, endUs, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = tracks > 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (ok) {
                            ImageUtil.updateImg(context, file);
                            Toast.makeText(context, "视频已保存至" + Constants.path + "/videoprocessor 目录下", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "视频剪切失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_VIDEO && resultCode == RESULT_OK) {
            uri = data.getData();
            tv_path.setText(uri.toString());
        }
    }
}
