/*
 * Walks the profile pages reached from the main screen's head and name views, and checks the pages
 * loaded by two web entries. setUp builds a MainActivity with the first-run flag cleared, so no
 * agreement dialog sits over it. The local open() taps a view, reads the intent that tap started
 * and builds the named activity from it. Nested calls such as open(open(main, ...), ...) therefore
 * step from screen to screen without a real back stack.
 */
package com.solrinix.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrinix.toolbox.activity.MainActivity;
import com.solrinix.toolbox.activity.mine.FeedbackActivity;
import com.solrinix.toolbox.activity.mine.VipActivity;
import com.solrinix.toolbox.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private MainActivity main;

    @Before
    public void setUp() {
        SpUtils.setFirst(RuntimeEnvironment.getApplication(), false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a view and opens the screen it starts. */
    private static Activity open(Activity from, int id) throws Exception {
        Clicks.tap(from.findViewById(id));
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is loaded by the name in the intent, and the same intent is passed on so its
        // extras reach the new screen.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mineOpensEveryProfilePage() throws Exception {
        Activity mine = open(main, R.id.iv_head);
        assertTrue(open(mine, R.id.rel_vip) instanceof VipActivity);
        assertEquals("问题反馈", text(open(mine, R.id.rel_fk), R.id.tv_title));
        assertEquals("1.0.0", text(open(mine, R.id.rel_about), R.id.tv_version));
        assertEquals("服务协议", text(open(mine, R.id.rel_fw), R.id.tv_title));
        assertEquals("隐私政策", text(open(mine, R.id.rel_ys), R.id.tv_title));
    }

    @Test
    public void feedbackLoadsThenToastsAndCloses() throws Exception {
        FeedbackActivity feedback = (FeedbackActivity) open(open(main, R.id.iv_name), R.id.rel_fk);
        Clicks.tap(feedback.findViewById(R.id.btn_fk));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // At 1999 ms the screen is still open; one more millisecond, reaching 2000, dismisses the
        // dialog, shows the toast and finishes the screen. This pins the delay at exactly two
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(feedback.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void vipKeepsExactlyTheTappedMark() throws Exception {
        VipActivity vip = (VipActivity) open(open(main, R.id.iv_head), R.id.rel_vip);
        int[] rows = {R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4};
        int[] marks = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
        // Tapping rows from last to first checks that each tap shows its own mark and sets all
        // other marks to INVISIBLE rather than GONE.
        for (int tapped = 3; tapped >= 0; tapped--) {
            Clicks.tap(vip.findViewById(rows[tapped]));
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tapped ? View.VISIBLE : View.INVISIBLE, vip.findViewById(marks[i]).getVisibility());
            }
        }
        Clicks.tap(vip.findViewById(R.id.iv_back));
        assertTrue(vip.isFinishing());
    }

    @Test
    public void webEntriesLoadUrlUnderTitle() throws Exception {
        int[] entries = {R.id.g2c5, R.id.g3c8};
        String[] urls = {"https://ux.xiaoice.com/beautyv3", "https://fanyi.baidu.com"};
        String[] titles = {"颜值检测", "翻译"};
        for (int i = 0; i < entries.length; i++) {
            Activity web = open(main, entries[i]);
            // Idling runs work posted to the main looper, such as a deferred load, before the
            // title and getLastLoadedUrl are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], text(web, R.id.tv_title));
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
