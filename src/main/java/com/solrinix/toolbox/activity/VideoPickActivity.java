/*
 * Base for screens that take a gallery video and write part or all of it to a new file. The pick
 * stores the video's Uri in uri and shows it in tv_path. A subclass later calls copy, which
 * creates the output folder and file on a worker thread and hands the work to
 * VideoUtils.copyTracks. The outcome is reported on the main thread from the track count that call
 * returns.
 */
package com.solrinix.toolbox.activity;

import android.content.Intent;
import android.net.Uri;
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

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频剪切和视频提取音频共用：选一个视频，用 VideoUtils.copyTracks 复制它的轨道并保存。
 * 子类的布局中有 btn_pick 和 tv_path
 */
public abstract class VideoPickActivity extends BaseActivity {
    /**
     * Request code that links the pick in onPick to onActivityResult.
     */
    private static final int CHOOSE_VIDEO = 5;
    @ViewInject(R.id.tv_path)
    TextView tv_path;
    /**
     * 选中的视频，未选时为 null
     */
    protected Uri uri;

    @Event({R.id.btn_pick})
    private void onPick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, CHOOSE_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_VIDEO && resultCode == RESULT_OK) {
            uri = data.getData();
            tv_path.setText(uri.toString());
        }
    }

    /**
     * 在子线程中把 startUs 到 endUs（微秒）之间的轨道复制到 folder 目录下的 mp4，audioOnly 时只复制音频轨道、
     * 保存为 m4a；完成后回到主线程提示，failed 为失败时的提示
     */
    protected void copy(final String folder, final long startUs, final long endUs, final boolean audioOnly, final String failed) {
        // The worker passes uri as it is at that moment, so this should be called only after a
        // video has been picked.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Constants.path + "/" + folder);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The output is named after the current time in milliseconds, with .m4a when only
                // audio is copied and .mp4 otherwise.
                final File file = new File(dir, System.currentTimeMillis() + (audioOnly ? ".m4a" : ".mp4"));
                // Stays -1 if copyTracks throws, which the UI step treats as failure.
                int tracks = -1;
                try {
                    tracks = VideoUtils.copyTracks(VideoPickActivity.this, uri, file.getAbsolutePath(), startUs, endUs, audioOnly);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy is needed because the anonymous Runnable cannot capture tracks,
                // which is reassigned.
                final int res = tracks;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Any positive count means success. A count of 0 is reported as missing
                        // audio only in audio mode. Every other result, such as the -1 left by an
                        // exception, shows the caller's failed text.
                        if (res > 0) {
                            ImageUtil.updateImg(VideoPickActivity.this, file);
                            Toast.makeText(VideoPickActivity.this, (audioOnly ? "音频" : "视频") + "已保存至" + Constants.path + "/" + folder + " 目录下", Toast.LENGTH_LONG).show();
                        } else if (res == 0 && audioOnly) {
                            Toast.makeText(VideoPickActivity.this, "该视频没有音频", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VideoPickActivity.this, failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
