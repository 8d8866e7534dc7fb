package com.solrinix.toolbox.activity.tts;

import static com.solrinix.toolbox.Steps.open;
import static com.solrinix.toolbox.Steps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinix.toolbox.Clicks;
import com.solrinix.toolbox.R;
import com.solrinix.toolbox.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Words2sTest {

    @Test
    public void speakingWithChosenSpeakerWritesPcmAudio() throws Exception {
        Words2sActivity activity = open(R.id.g5c3);
        Clicks.tap(activity.findViewById(R.id.rel_sxk));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("普通男声", ((TextView) activity.findViewById(R.id.tv_ts)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_input)).setText("你好，今天天气很好");
        Clicks.tap(activity.findViewById(R.id.btn_speak));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("tts-espeak".equals(t.getName())) {
                t.join(30000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(Constants.path, "tts");
        assertEquals("语音文件已保存至" + dir.getPath() + " 目录下", ShadowToast.getTextOfLatestToast());
        File[] files = dir.listFiles((d, name) -> name.endsWith(".pcm"));
        assertEquals(1, files.length);
        ShortBuffer samples = ByteBuffer.wrap(Files.readAllBytes(files[0].toPath()))
                .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int peak = 0;
        while (samples.hasRemaining()) {
            peak = Math.max(peak, Math.abs(samples.get()));
        }
        assertTrue(files[0].length() > 20000 && peak > 1000);
    }

    @Test
    public void emptyTextToasts() {
        Words2sActivity activity = open(R.id.g5c3);
        assertEquals("请输入要转换的文字", toastAfter(activity.findViewById(R.id.btn_speak)));
    }
}
