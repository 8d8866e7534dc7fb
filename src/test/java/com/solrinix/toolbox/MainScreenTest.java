/*
 * Drives the main screen under Robolectric: launching from the splash screen, the first-run
 * agreement dialog and what each of its buttons and links does, folding the sections, where every
 * tool entry leads, the extras of web entries, and the double-Back exit. Each test builds a fresh
 * MainActivity, mostly through main(), which writes the first-run flag into SpUtils before setup
 * so that onCreate already sees it. That flag decides whether the agreement dialog appears. View
 * ids are resolved by resource name through id(), so the table and loops can address entries as
 * plain strings.
 */
package com.solrinix.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solrinix.toolbox.activity.MainActivity;
import com.solrinix.toolbox.activity.SplashActivity;
import com.solrinix.toolbox.activity.mine.AgreementActivity;
import com.solrinix.toolbox.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** Every entry of the main screen and the screen it opens (null: it opens none). */
    private static final Object[][] ENTRIES = {
            {"g1c1", "bullet.BulletChatActivity"}, {"g1c2", "ShortUrlActivity"}, {"g1c3", "TimeActivity"},
            {"g2c1", "transwallpaper.TransWallPaperActivity"}, {"g2c2", "nightmode.NightModeActivity"},
            {"g2c3", "videoprocessor.VideoProcessorActivity"}, {"g2c4", "lockmachine.LockMachineActivity"},
            {"g2c5", "web.WebActivity"}, {"g3c1", "web.WebActivity"}, {"g3c2", null}, {"g3c3", "web.WebActivity"},
            {"g3c4", "idom.IdiomQueryActivity"}, {"g3c5", "web.WebActivity"}, {"g3c6", "web.WebActivity"},
            {"g3c7", "tyfy.TyfyActivity"}, {"g3c8", "web.Web2Activity"}, {"g4c1", "gif.GifDecActivity"},
            {"g4c2", "EmoActivity"}, {"g4c3", "PixelateActivity"}, {"g4c4", "split.SplitActivity"},
            {"g4c5", "oss.ImgOssActivity"}, {"g4c6", "GetColorActivity"}, {"g4c7", "cutaway.CutawayActivity"},
            {"g4c8", "words2img.Words2ImgActivity"}, {"g4c9", "solidcolor.SolidColorActivity"},
            {"g4c10", "img2word.Img2WordActivity"}, {"g4c11", "bilibili.BiliBiliActivity"},
            {"g4c12", "watermark.WaterMarkActivity"}, {"g4c13", "web.WebActivity"},
            {"g4c14", "compress.CompressActivity"}, {"g4c15", "qrcode.QrcodeActivity"},
            {"g4c16", "wallpaper.WallPaperActivity"}, {"g5c1", "web.WebActivity"}, {"g5c2", "minieng.MiniEngActivity"},
            {"g5c3", "tts.Words2sActivity"}, {"g5c4", null}, {"g5c5", "morse.MorseActivity"},
            {"g5c6", "num2cn.Num2cnActivity"}, {"g5c7", null}, {"g6c1", "random.RandomActivity"},
            {"g6c2", "genpwd.GenPwdActivity"}, {"g6c3", "video2sound.ProviderUi"}, {"g6c4", "rule.RuleActivity"},
            {"g6c5", "noise.NoseActivity"}, {"g6c6", "vibrator.VibratorActivity"},
            {"g6c7", "todayevent.TodayEventActivity"}, {"g6c8", "netspeed.NetSpeedActivity"},
            {"g7c1", "web.WebActivity"}, {"g7c2", "datecal.DateCalActivity"}, {"g7c3", "bmi.BmiActivity"},
            {"g7c4", "web.WebActivity"}, {"g7c5", "web.WebActivity"},
            {"iv_head", "mine.MineActivity"}, {"iv_name", "mine.MineActivity"}};

    /**
     * The flag must be written before building, because setup() runs onCreate at once. With true
     * the agreement dialog shows; with false the main screen opens without it.
     */
    private MainActivity main(boolean first) {
        SpUtils.setFirst(RuntimeEnvironment.getApplication(), first);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getIdentifier returns 0 when no id has that name, and findViewById(0) then yields null, so a
     * misspelt name leaves the test working on a null view rather than skipping the entry.
     */
    private int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", "com.solrinix.toolbox");
    }

    @Test
    public void launcherOpensMainScreen() {
        // Cleared first so that the MainActivity built from the forwarded intent shows no
        // agreement dialog, which the final assertNull checks.
        SpUtils.setFirst(RuntimeEnvironment.getApplication(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back here and a MainActivity is built from it by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The first section header's text shows that the real layout was inflated.
        assertEquals("常用工具", ((TextView) main.findViewById(R.id.ll_s1)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreeClearsFlagAndAsksStorage() {
        MainActivity main = main(true);
        // With the flag set, setup shows the agreement dialog, and ShadowDialog reports it as the
        // latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // One tap on OK must dismiss the dialog, clear the first-run flag and request storage
        // permission. The request is read from the shadow because Robolectric shows no system
        // prompt.
        dialog.findViewById(R.id.dlg_tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SpUtils.isFirst(main));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void declineToastsAndFinishes() {
        MainActivity main = main(true);
        // Cancel must toast and finish the activity while leaving the first-run flag set.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_tv_cancel).performClick();
        assertEquals("请同意用户协议才能使用软件！", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertTrue(SpUtils.isFirst(main));
    }

    @Test
    public void agreementLinksOpenBothDocuments() {
        MainActivity main = main(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Index 0 is the service agreement link and index 1 the privacy link. Each row holds the
        // expected title and the text that follows the app name at the start of the body.
        String[][] expected = {{"服务协议", "软件服务协议"}, {"隐私政策", "软件隐私政策"}};
        int[] links = {R.id.text3, R.id.text4};
        for (int i = 0; i < 2; i++) {
            dialog.findViewById(links[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The intent carries type i + 1, so 1 for the first link and 2 for the second, and
            // AgreementActivity picks its title and body from that value.
            assertEquals(i + 1, intent.getIntExtra("type", 0));
            AgreementActivity doc = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
            assertEquals(expected[i][0], ((TextView) doc.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(((TextView) doc.findViewById(R.id.content1)).getText().toString()
                    .startsWith(doc.getString(R.string.app_name) + expected[i][1]));
            // Back only finishes the document screen; the dialog on MainActivity must still be
            // showing after both links, as asserted after the loop.
            doc.findViewById(R.id.back).performClick();
            assertTrue(doc.isFinishing());
        }
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sectionHeadersFoldAndUnfold() {
        MainActivity main = main(false);
        // Headers ll_s1 to ll_s7 toggle the matching containers ll1 to ll7. Two taps must end at
        // VISIBLE, so each section starts visible.
        for (int n = 1; n <= 7; n++) {
            View header = main.findViewById(id("ll_s" + n));
            View section = main.findViewById(id("ll" + n));
            Clicks.tap(header);
            assertEquals(View.GONE, section.getVisibility());
            Clicks.tap(header);
            assertEquals(View.VISIBLE, section.getVisibility());
        }
    }

    @Test
    public void everyEntryReachesItsCase() {
        MainActivity main = main(false);
        for (Object[] entry : ENTRIES) {
            // Reset so that a toast left over from the previous entry cannot satisfy this entry's
            // check.
            ShadowToast.reset();
            Clicks.tap(main.findViewById(id((String) entry[0])));
            // getNextStartedActivity consumes the recorded intent, so each pass sees only what its
            // own tap started. It is null when the tap started nothing.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (entry[1] == null) {
                assertNull(entry[0].toString(), next);
                // Of the three entries that open nothing, g3c2 and g5c4 show the in-development
                // toast, while g5c7 must show no toast at all.
                String toast = entry[0].equals("g5c7") ? null : "正在开发中！";
                assertEquals(entry[0].toString(), toast, ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(entry[0].toString(), "com.solrinix.toolbox.activity." + entry[1],
                        next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void webEntriesPassUrlAndTitle() {
        MainActivity main = main(false);
        // Both taps lead to web.WebActivity and differ only in extras. Each intent is read right
        // after its own tap, because reading one consumes it.
        Clicks.tap(main.findViewById(R.id.g7c1));
        Intent relation = shadowOf(main).getNextStartedActivity();
        Clicks.tap(main.findViewById(R.id.g7c4));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals("http://passer-by.com/relationship/", relation.getStringExtra("url"));
        assertEquals("亲戚关系计算", relation.getStringExtra("title"));
        assertEquals("汇率换算", rate.getStringExtra("title"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        // Built directly rather than through main(), so the first-run flag is left as SpUtils
        // already holds it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A first Back only shows the press-again toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeping 2.3 s, past the two-second window, makes the next Back count as a first press
        // again, so it toasts once more instead of exiting. The third Back then falls within the
        // window.
        Thread.sleep(2300);
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The exit path calls System.exit, which would end the test JVM. This SecurityManager lets
        // every other permission check pass and throws from checkExit, turning the exit into a
        // SecurityException the test can catch.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the third Back returned normally, meaning no exit was attempted.
            throw new AssertionError("second Back did not exit");
        } catch (SecurityException expected) {
            // The exit threw and stopped the handler, so a recorded killProcess on this pid must
            // have run before the exit call.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // The earlier manager is restored even when an assertion fails, so later tests run
            // without the exit trap.
            System.setSecurityManager(previous);
        }
    }
}
