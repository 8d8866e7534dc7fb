/*
 * Lets the user type text, choose a speaker and set speed, volume and pitch with three sliders,
 * then sends the text to an online speech synthesizer and saves the returned audio as a raw PCM
 * file. init configures the synthesizer once, with the listener and starting values. The sliders
 * and the speaker picker only update fields, and onClick copies those fields into the synthesizer
 * right before each speak call. The listener opens a new file when synthesis starts, appends each
 * arriving chunk, and closes the stream through close() on finish or error. The file path, stream
 * and failure flag are shared by these callbacks, so they depend on start arriving before data and
 * finish.
 */
package com.solrinix.toolbox.activity.tts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.solrinix.toolbox.R;
import com.solrinix.toolbox.activity.lockmachine.view.PickView;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_words2s)
public class Words2sActivity extends BaseActivity {


    /**
     * Log tag used when logging the target audio file path.
     */
    private String TAG = "---" + Words2sActivity.class.getSimpleName();

    Context context;
    @ViewInject(R.id.et_input)
    EditText et_input;


    /**
     * Prefix of each saved file; the synthesis start appends the current millisecond time and
     * .pcm, e.g. time 12345 gives output-12345.pcm.
     */
    private String baseName = "output-";

    /**
     * Synthesizer instance obtained in init; its speaker, volume, speed and pitch are set again
     * from the fields below before each speak.
     */
    SpeechSynthesizer mSpeechSynthesizer;
    //音量 默认5
    int INT_PARAM_VOLUME = 5;

    //声音:0-9(最低-最高)跟中 默认5
    int INT_PARAM_SPEED = 5;

    //音调:0-9(最低-最高)跟中 默认5
    int INT_PARAM_PITCH = 5;
    /**
     * Speaker id sent as PARAM_SPEAKER; replaced by the item id chosen in the speaker picker.
     */
    String INT_PARAM_SPEAKER = "0";



    @ViewInject(R.id.seek_ys)
    SeekBar seek_ys;

    @ViewInject(R.id.seek_yl)
    SeekBar seek_yl;
    @ViewInject(R.id.seek_yd)
    SeekBar seek_yd;


    @ViewInject(R.id.tv_ys_val)
    TextView tv_ys_val;
    @ViewInject(R.id.tv_yl_val)
    TextView tv_yl_val;
    @ViewInject(R.id.tv_yd_val)
    TextView tv_yd_val;


    /**
     * Shows the name of the chosen speaker.
     */
    @ViewInject(R.id.tv_ts)
    TextView tv_ts;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    // 合成回调：把合成的音频数据写入 pcm 文件
    SpeechSynthesizerListener listener = new SpeechSynthesizerListener() {
        @Override
        public void onSynthesizeStart(String s) {
            // A new file is made for each synthesis under the tts subfolder, so successive
            // conversions only overwrite each other if they start in the same millisecond.
            path = Constants.path + "/tts";
            ttsFile = new File(path, baseName + System.currentTimeMillis() + ".pcm");
            // Reset for each synthesis so a failed write in an earlier run does not change this
            // run's message.
            writeFailed = false;
            Log.i(TAG, "try to write audio file to " + ttsFile.getAbsolutePath());
            try {
                if (!new File(path).exists()) {
                    // mkdir creates only the last folder, so Constants.path must already exist; if
                    // it does not, createNewFile below throws.
                    new File(path).mkdir();
                }
                if (ttsFile.exists()) {
                    ttsFile.delete();
                }
                ttsFile.createNewFile();

                FileOutputStream stream = new FileOutputStream(ttsFile);
                ttsFileBufferedOutputStream = new BufferedOutputStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
                // Wrapped as an unchecked exception because the listener method cannot declare
                // IOException.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {
            try {
                // Writes the whole received array, in arrival order, into the stream opened in
                // onSynthesizeStart.
                ttsFileBufferedOutputStream.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                // The failure is only recorded; later chunks are still written, and the finish
                // toast reports the failure.
                writeFailed = true;
            }
        }

        @Override
        public void onSynthesizeFinish(String s) {
            // runOnUiThread posts the toast to the main thread whichever thread the synthesizer
            // calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, writeFailed ? "语音文件保存失败" : "语音文件已保存至" + path + " 目录下", Toast.LENGTH_SHORT).show();
                }
            });
            // Flushes the buffered bytes so the file holds all the audio; the posted toast may run
            // before or after this.
            close();
        }

        @Override
        public void onSpeechStart(String s) {

        }

        @Override
        public void onSpeechProgressChanged(String s, int i) {

        }

        @Override
        public void onSpeechFinish(String s) {

        }

        @Override
        public void onError(String s, SpeechError speechError) {
            // On error the partly written file is closed and kept, and no message is shown.
            close();
        }
    };


    private void init() {
        context = this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("文字声音转换");


        // Requests whichever listed permissions are not yet granted; the request is not awaited
        // before the engine is set up below.
        initPermission();

        // 获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // Context上下文
        mSpeechSynthesizer.setContext(this);
        // 设置在线语音合成授权，需要填入从百度语音官网申请的APP ID
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        // 设置在线语音合成授权，需要填入从百度语音官网申请的API Key
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");

        // 音频资源类型
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_PCM);
        // 音频采样率
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_PCM);
        // 设置Listener监听
        mSpeechSynthesizer.setSpeechSynthesizerListener(listener);

        // Starting values from the fields (speaker 0, the others 5), turned into strings because
        // setParam takes string values here.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, INT_PARAM_SPEAKER);
        //音量 默认值5
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, INT_PARAM_VOLUME+"");
        //声音:0-9(最低-最高)跟中 默认5
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, INT_PARAM_SPEED+"");
        //音调 0-9 默认 5
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, INT_PARAM_PITCH+"");
        // Starts the engine in online mode, so synthesis needs network access.
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);



        // Each slider only stores and shows its progress; e.g. moving speed to 7 sets
        // INT_PARAM_SPEED to 7, which reaches the synthesizer as the string 7 on the next speak
        // click.
        seek_ys.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_ys_val.setText(progress+"");
                INT_PARAM_SPEED = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        seek_yl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_yl_val.setText(progress+"");
                INT_PARAM_VOLUME = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        // Pitch slider; like the other two, it has no effect on a synthesis already running.
        seek_yd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_yd_val.setText(progress+"");
                INT_PARAM_PITCH = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    @Event({R.id.btn_speak, R.id.rel_sxk})
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_speak:
                String text = et_input.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is still
                // sent.
                if ("".equals(text)) {
                    Toast.makeText(context, "请输入要转换的文字", Toast.LENGTH_SHORT).show();
                } else {
                    //重新设置以下参数
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, INT_PARAM_SPEAKER);
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, INT_PARAM_VOLUME+"");
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, INT_PARAM_SPEED+"");
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, INT_PARAM_PITCH+"");

                    // The listener's synthesize callbacks then write the audio for this text to a
                    // new file.
                    mSpeechSynthesizer.speak(text);
                }

                break;
            case R.id.rel_sxk:
                // The picker returns an item id and a display name; the id is used from the next
                // speak onward.
                new PickView().show(this, new PickView.PickRes1() {
                    @Override
                    public void onRes(String itemId, String name) {
                        INT_PARAM_SPEAKER = itemId;
                        tv_ts.setText(name);
                    }
                });


                break;
        }
    }


    private FileOutputStream ttsFileOutputStream;
    private BufferedOutputStream ttsFileBufferedOutputStream;

    String path;
    private File ttsFile;
    // Set when a write of synthesized audio fails, so the finish toast does not claim success.
    private boolean writeFailed;
    /**
     * Closing the buffered stream also closes the FileOutputStream it wraps; nulling the field
     * makes a second call, e.g. finish after error, do nothing for it.
     */
    private void close() {
        if (ttsFileBufferedOutputStream != null) {
            try {
                ttsFileBufferedOutputStream.flush();
                ttsFileBufferedOutputStream.close();
                ttsFileBufferedOutputStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ttsFileOutputStream != null) {
            try {
                ttsFileOutputStream.close();
                ttsFileOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 此处为android 6.0以上动态授权的回调，用户自行实现。
    }

    private void initPermission() {
        String permissions[] = {Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        // Collects only the permissions not yet granted.
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        // Sized to the missing permissions so toArray fills it; requestPermissions is called with
        // code 123 only when at least one is missing.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

}
