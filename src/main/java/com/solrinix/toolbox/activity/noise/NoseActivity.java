/*
 * Noise meter: once microphone permission is available, it opens an AudioRecord at 8000 Hz, 16-bit
 * mono. A worker thread reads a buffer about every 200 ms, converts its mean square to decibels
 * and posts the value to tv_db. onDestroy only clears isRecording, and the worker releases the
 * recorder after its current pass.
 */
package com.solrinix.toolbox.activity.noise;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 噪音测试：页面打开期间用 AudioRecord 读取麦克风，把音量换算成分贝显示
 */
@ContentView(R.layout.activity_nose)
public class NoseActivity extends BaseActivity {
    private static final int SAMPLE_RATE = 8000;
    @ViewInject(R.id.tv_db)
    TextView tv_db;
    Context context;
    AudioRecord audioRecord;
    /**
     * 读取线程的循环条件，onDestroy 中置为 false，线程退出后释放 AudioRecord
     */
    volatile boolean isRecording;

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
        setTitle("噪音测试");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult; start runs directly from
            // here only when permission already exists.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, as on an interrupted request, counts as refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start();
            } else {
                Toast.makeText(context, "你拒绝了录音权限，无法测量噪音！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void start() {
        // The minimum size is given in bytes but is reused below as the number of shorts in the
        // read buffer.
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        isRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                short[] buffer = new short[bufferSize];
                while (isRecording) {
                    int r = audioRecord.read(buffer, 0, buffer.length);
                    // A read that returns 0 or an error code skips the update but still sleeps.
                    if (r > 0) {
                        long sum = 0;
                        for (int i = 0; i < r; i++) {
                            // Each square of a 16-bit sample is at most 32768 squared, which fits
                            // an int; the long sum keeps the total from overflowing.
                            sum += buffer[i] * buffer[i];
                        }
                        // 均方值的分贝数，16 位满幅约 90 dB；静音时按 0 dB 显示
                        final long db = Math.round(10 * Math.log10(Math.max((double) sum / r, 1)));
                        // A mean square of 10000 gives round(10 * 4) = 40 dB, captured in the
                        // final db for the UI Runnable.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_db.setText(db + " dB");
                            }
                        });
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop just as clearing the flag does, and the
                        // recorder is still stopped and released below.
                        break;
                    }
                }
                // Stop and release run on this worker after the last read, so the recorder is
                // never released while a read is in progress.
                audioRecord.stop();
                audioRecord.release();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only signals the worker, which may finish one more read and sleep before exiting.
        isRecording = false;
    }
}
