package com.solrinix.toolbox.activity.video2sound;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
 * 视频提取音频：把选中视频的音频轨道原样复制成 m4a，保存至 video2sound 目录
 */
@ContentView(R.layout.activity_provider_ui)
public class ProviderUi extends BaseActivity {
    private static final int CHOOSE_VIDEO = 5;
    @ViewInject(R.id.tv_path)
    TextView tv_path;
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
        setTitle("视频提取音频");
    }

    @Event({R.id.btn_pick, R.id.btn_extract})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("video/*");
                startActivityForResult(intent, CHOOSE_VIDEO);
                break;
            case R.id.btn_extract:
                if (uri == null) {
                    Toast.makeText(context, "请先选择视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                extract();
                break;
        }
    }

    /**
     * 在子线程中复制，完成后回到主线程提示
     */
    private void extract() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Constants.path + "/video2sound");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File file = new File(dir, System.currentTimeMillis() + ".m4a");
                int tracks = -1;
                try {
                    tracks = VideoUtils.copyTracks(context, uri, file.getAbsolutePath(), 0, Long.MAX_VALUE, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int res = tracks;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (res > 0) {
                            ImageUtil.updateImg(context, file);
                            Toast.makeText(context, "音频已保存至" + Constants.path + "/video2sound 目录下", Toast.LENGTH_LONG).show();
                        } else if (res == 0) {
                            Toast.makeText(context, "该视频没有音频", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "提取音频失败", Toast.LENGTH_SHORT).show();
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
