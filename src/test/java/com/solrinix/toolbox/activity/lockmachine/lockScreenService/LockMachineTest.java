/*
 * Tests the lock-machine feature: the screen that asks for overlay and accessibility permissions
 * and stores a lock end time, and LockScreenAccessibilityService, which shows an overlay window on
 * a lock broadcast and counts late screen-on time. State is shared through content providers: row
 * _id 0 holds finished_time in epoch seconds, and a stay-up table holds minutes per date. Service
 * tests call connectService first, then write the row, send broadcasts and idle the main looper
 * before inspecting the service's window manager.
 */
package com.solrinix.toolbox.activity.lockmachine.lockScreenService;

import static com.solrinix.toolbox.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.activity.MainActivity;
import com.solrinix.toolbox.activity.lockmachine.GlobalConstant;
import com.solrinix.toolbox.activity.lockmachine.LockMachineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockMachineTest {
    /**
     * Action of the broadcast that shows the lock overlay; lockBroadcast sends it with the app's
     * package set.
     */
    private static final String LOCK = "com.solrinix.toolbox.LOCK_SCREEN";
    private static final Uri TIME = Uri.parse(GlobalConstant.LOCK_TIME_URI);
    private final Application app = RuntimeEnvironment.getApplication();

    private LockScreenAccessibilityService connectService() {
        LockScreenAccessibilityService service = Robolectric.setupService(LockScreenAccessibilityService.class);
        // Called directly after setupService, since no system binding happens in the test.
        service.onServiceConnected();
        return service;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long finishedTime() {
        // Reads finished_time of row _id 0. The row must exist, because the result of moveToFirst
        // is not checked.
        try (Cursor c = app.getContentResolver().query(TIME, new String[]{"finished_time"}, "_id=0", null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static long nowSeconds() {
        // Seconds since the epoch, the unit that finished_time is stored in.
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }

    @Test
    public void withoutPermissionsDialogAsksOverlayThenAccessibility() {
        LockMachineActivity activity = open(R.id.g2c4);
        Switch sw = activity.findViewById(R.id.switch_open_check);
        sw.performClick();
        // Without permissions the switch stays off, and a dialog explains what is needed.
        assertFalse(sw.isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_tv_ok).performClick();
        Intent overlay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // Cancelling while overlays are still not allowed must produce the refusal toast.
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertEquals("不同意权限此功能无法正常使用", ShadowToast.getTextOfLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        // The same cancelled result now leads on to accessibility settings, so the screen decides
        // by the overlay permission, not by the result code.
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void screenKeptOnOnlyWhileShown() {
        ActivityController<LockMachineActivity> screen = Robolectric.buildActivity(LockMachineActivity.class).setup();
        // Setup takes a wake lock. It must be held while resumed and released on each pause,
        // including after a resume.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        screen.pause();
        assertFalse(lock.isHeld());
        screen.resume();
        assertTrue(lock.isHeld());
        screen.pause();
        assertFalse(lock.isHeld());
    }

    @Test
    public void withPermissionsPickedSpanStoresEndTimeAndBroadcasts() {
        ShadowSettings.setCanDrawOverlays(true);
        // Marks the service enabled the way the system records it: accessibility on, and the
        // service listed as package/class.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + LockScreenAccessibilityService.class.getName());
        LockMachineActivity activity = open(R.id.g2c4);
        activity.findViewById(R.id.switch_open_check).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(1);
        ((NumberPicker) picker.findViewById(R.id.np_minute)).setValue(30);
        long start = nowSeconds();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // One hour and 30 minutes is 5400 s after the moment of the tap, with 2 s of slack for
        // clock movement.
        assertEquals(start + 5400, finishedTime(), 2);
        boolean sent = false;
        // The lock broadcast must be among all the broadcasts the app sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent |= LOCK.equals(i.getAction());
        }
        assertTrue(sent);
    }

    private View lockBroadcast(LockScreenAccessibilityService service, long secondsLeft) {
        ContentValues values = new ContentValues();
        // Sets the end time secondsLeft from now before broadcasting, so the overlay counts down
        // from there.
        values.put("finished_time", nowSeconds() + secondsLeft);
        app.getContentResolver().update(TIME, values, "_id=0", null);
        app.sendBroadcast(new Intent(LOCK).setPackage(app.getPackageName()));
        idle();
        List<View> views = windowViews(service);
        // Exactly one window view is expected: the overlay.
        assertEquals(1, views.size());
        return views.get(0);
    }

    private static List<View> windowViews(LockScreenAccessibilityService service) {
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(WindowManager.class));
        return wm.getViews();
    }

    private static void type(View window, String code) {
        // Keys are indexed by digit, so the code may contain only the characters 0 to 9.
        int[] keys = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9};
        for (char c : code.toCharArray()) {
            window.findViewById(keys[c - '0']).performClick();
        }
    }

    @Test
    public void overlayCountsDownWrongCodeToastsRightCodeUnlocksTimeUpCloses() throws Exception {
        LockScreenAccessibilityService service = connectService();
        View window = lockBroadcast(service, 600);
        TextView countdown = window.findViewById(R.id.countdown_view);
        // The countdown reads 00:00:00 until its first update, and the loop polls up to 50 × 100
        // ms. With 600 s left, the first update shows just under ten minutes, so it starts with
        // 00:09:.
        for (int i = 0; i < 50 && "00:00:00".equals(countdown.getText().toString()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(countdown.getText().toString().startsWith("00:09:"));

        type(window, "1235");
        // A wrong four-digit code toasts and empties the first box of the code row.
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        ViewGroup box = window.findViewById(R.id.activationCode);
        assertEquals("", ((TextView) box.getChildAt(0)).getText().toString());

        type(window, "1234");
        idle();
        // The right code removes the overlay, resets finished_time to 0 and starts the main
        // screen.
        assertTrue(windowViews(service).isEmpty());
        assertEquals(0, finishedTime());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        window = lockBroadcast(service, 600);
        box = window.findViewById(R.id.activationCode);
        // A new lock starts with an empty code row.
        assertEquals("", ((TextView) box.getChildAt(0)).getText().toString());
        type(window, "1234");
        idle();
        assertTrue(windowViews(service).isEmpty());

        window = lockBroadcast(service, 600);
        // The call button opens the dialer and closes the overlay.
        window.findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(windowViews(service).isEmpty());

        // With 2 s left, the loop polls up to 8 s for the overlay to close by itself, after which
        // the stored end time must be 0.
        lockBroadcast(service, 2);
        for (int i = 0; i < 80 && !windowViews(service).isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(windowViews(service).isEmpty());
        assertEquals(0, finishedTime());
    }

    /** Minutes that a screen on for minutesOn and off now at offHour:offMinute adds to the row of the date it belongs to. */
    private int stayUp(LockScreenAccessibilityService service, int offHour, int offMinute, int minutesOn) throws Exception {
        // Shifts the default zone so local time is offHour:offMinute:30; the extra 30 s keeps
        // small test delays inside the same minute. For example, for 23:15:30 at 10:00 UTC, the
        // offset is 83730000 - 36000000 = 47730000 ms, which is wrapped to -38670000. Local time
        // is then 23:15:30 of the day before.
        long offset = (offHour * 3600 + offMinute * 60 + 30) * 1000L - System.currentTimeMillis() % 86400000L;
        // Keeps the offset within ±12 hours.
        offset += offset > 43200000L ? -86400000L : offset < -43200000L ? 86400000L : 0;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "T"));
        Calendar date = Calendar.getInstance();
        // Times before 06:00 belong to the previous date's row.
        date.add(Calendar.DAY_OF_YEAR, offHour < 6 ? -1 : 0);
        boolean daytime = offHour >= 6 && offHour < 23;
        // For a daytime off time the query uses year, month and day 0, which is expected to match
        // no row, so the difference is 0.
        String[] args = daytime ? new String[]{"0", "0", "0"} : new String[]{"" + date.get(Calendar.YEAR),
                "" + (date.get(Calendar.MONTH) + 1), "" + date.get(Calendar.DAY_OF_MONTH)};
        int before = stayUpRow(args);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        Field on = LockScreenAccessibilityService.class.getDeclaredField("timeScreenOn");
        on.setAccessible(true);
        ((Calendar) on.get(service)).add(Calendar.MINUTE, -minutesOn);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return stayUpRow(args) - before;
    }

    private int stayUpRow(String[] date) {
        try (Cursor c = app.getContentResolver().query(Uri.parse(GlobalConstant.STAYUP_STATISTIC_URI),
                new String[]{"time"}, "year=? and month=? and day=?", date, null)) {
            // A missing row counts as 0 minutes.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Test
    public void screenOffCountsStayUpMinutesInsideTheWindow() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        try {
            LockScreenAccessibilityService service = connectService();
            // The window starts at 23:00. On at 22:40 and off at 23:15 counts 15. On at 22:40 and
            // off at 00:20 counts 80. On at 05:00 and off at 23:30 counts only 30, since the
            // morning hour belongs to the night before. A daytime stretch counts 0.
            assertEquals(15, stayUp(service, 23, 15, 35));
            assertEquals(50, stayUp(service, 0, 20, 50));
            assertEquals(40, stayUp(service, 1, 10, 40));
            assertEquals(80, stayUp(service, 0, 20, 100));
            assertEquals(30, stayUp(service, 23, 30, 18 * 60 + 30));
            assertEquals(0, stayUp(service, 14, 30, 30));
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(saved);
        }
    }
}
