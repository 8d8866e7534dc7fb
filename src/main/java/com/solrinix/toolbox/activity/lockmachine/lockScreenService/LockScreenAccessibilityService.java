/*
 * Watches which app produces each accessibility event and, after a short delay, asks a floating
 * overlay to lock the screen while a lock period is still running. It also adds up the minutes the
 * screen stays on late at night for each day. Events from packages outside the ignore and
 * whitelist lists post a delayed message to a handler, which calls lockScreenIfNeed; whitelisted
 * packages cancel any pending post. A broadcast receiver, registered in onServiceConnected and
 * unregistered in onDestroy, runs the lock check on the home key, the recents key and a custom
 * lock action. The same receiver saves the screen-on time and, on screen-off, writes the minutes
 * into a content provider row keyed by year, month and day. The SCREEN_ON and SCREEN_OFF branches
 * share the screen-on Calendar.
 */
package com.solrinix.toolbox.activity.lockmachine.lockScreenService;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.RequiresApi;

import com.solrinix.toolbox.activity.lockmachine.GlobalConstant;
import com.solrinix.toolbox.activity.lockmachine.util.LogUtil;
import com.solrinix.toolbox.activity.lockmachine.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/*
 *  监听手机操作，获取当前的包名，根据名单进行屏幕锁定
 */
public class LockScreenAccessibilityService extends AccessibilityService {
    /**
     * Set on every SCREEN_ON and read on SCREEN_OFF, which may move its hour to 23:00 in place;
     * until the first screen-on it is null and screen-off records nothing.
     */
    private Calendar timeScreenOn;
    private String TAG = this.getClass().getName();
    /**
     * Matched by exact equality; it posts the same delayed lock as an unlisted package.
     */
    private final String PACKAGE_GREYKLIST = "com.huawei.android.launcher";
    /**
     * Events from these packages neither post nor cancel a lock.
     */
    private final String[] PACKAGE_IGNORELIST = {"com.solrinix.toolbox", "com.android.systemui"};
    /**
     * Events from these packages cancel any pending lock.
     */
    private final String[] PACKAGE_WHITELIST = {"com.android.contacts", "com.android.incallui"};
    /**
     * Broadcasting this action runs the lock check at once, without the 150 ms delay.
     */
    private final String LOCK_SCREEN_ACTION = "com.solrinix.toolbox.LOCK_SCREEN";
    /**
     * The stay-up period runs from 23:00 inclusive up to, but not including, 06:00.
     */
    private final int TIME_START_SLEEP = 23;
    private final int TIME_END_SLEEP = 6;

    /**
     * Extra key and values carried by ACTION_CLOSE_SYSTEM_DIALOGS that tell the home key apart
     * from the recents key.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * Created with the looper of the thread that builds the service, so lockScreenIfNeed runs on
     * that thread.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // One receiver is registered once per action; the single unregisterReceiver in onDestroy
        // removes it for all four filters.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mScreenOReceiver, homeFilter);
        IntentFilter homeFilter1 = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(mScreenOReceiver, homeFilter1);
        IntentFilter homeFilter2 = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOReceiver, homeFilter2);
        IntentFilter lockFilter = new IntentFilter(LOCK_SCREEN_ACTION);
        registerReceiver(mScreenOReceiver, lockFilter);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Log.d("---", "12345");
        // Events with no package name are dropped before toString can be called on them.
        if (event.getPackageName() == null)
            return;
        LogUtil.e(TAG, "action: " + event.getAction() + "  ");


        String currentPackageName = event.getPackageName().toString();
        LogUtil.e(TAG, "currentPackageName: " + currentPackageName);
        if (contain(PACKAGE_IGNORELIST, currentPackageName)) {
            // ignored packages never trigger a lock
        } else if (currentPackageName.equals(PACKAGE_GREYKLIST)) {
            // Each event queues a lock 150 ms later; a whitelisted package arriving within that
            // delay cancels it by removing every pending lock message.
            Message message = mHandler.obtainMessage(MyHandler.MSG_LOCK_SCRREN);
            mHandler.sendMessageDelayed(message, 150);
        } else if (contain(PACKAGE_WHITELIST, currentPackageName)) {
            // Removes every queued lock message, whichever package queued it.
            mHandler.removeMessages(MyHandler.MSG_LOCK_SCRREN);
        } else {
            Message message = mHandler.obtainMessage(MyHandler.MSG_LOCK_SCRREN);
            mHandler.sendMessageDelayed(message, 150);
        }

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenOReceiver);
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
        // When the system interrupts the service, pending locks are dropped.
        mHandler.removeMessages(MyHandler.MSG_LOCK_SCRREN);
    }


    /**
     * Does nothing while the overlay is already locking. Otherwise it reads finished_time from the
     * row with _id 0, using 0 when there is no row, and passes it to TimeUtil. The overlay is
     * shown only when the result is positive.
     */
    private void lockScreenIfNeed() {
        if (!FloatingWindow.getInstance(this).ismIsLocking()) {
            ContentResolver contentResolver = getContentResolver();
            Uri uri = Uri.parse(GlobalConstant.LOCK_TIME_URI);
            String[] projection = {"finished_time"};
            String selection = "_id=0";
            Cursor cursor = contentResolver.query(uri, projection, selection, null, null);
            int timeFinished = 0;
            // On a new cursor, moveToNext moves to the first row, if there is one.
            if (cursor.moveToNext()) {
                timeFinished = cursor.getInt(cursor.getColumnIndex("finished_time"));
            }
            cursor.close();
            long time = TimeUtil.calculateLockScrrenTime(timeFinished);
            if (time > 0) {
                FloatingWindow.getInstance(this).showFlaotWindow(time);
            }
        }
    }


    /**
     * Opens the dialer with an empty number; FLAG_ACTIVITY_NEW_TASK is needed to start an activity
     * from a service context.
     */
    private void startCallApplication() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Linear exact-match search; an empty list gives false.
     */
    private boolean contain(String[] list, String name) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(name))
                return true;
        }
        return false;
    }


    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.e(TAG, "action: " + action);
            // The lock action runs the check here, then falls through the if-else chain below
            // without matching any of it.
            if (action.equals(LOCK_SCREEN_ACTION)) {
                lockScreenIfNeed();
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A close-dialogs broadcast with no reason, or any other reason, does nothing.
                if (reason != null) {

                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        LogUtil.e(TAG, "home key is pressed");
                        lockScreenIfNeed();

                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        LogUtil.e(TAG, "recent key is pressed");
                        lockScreenIfNeed();
                    }

                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

                LogUtil.w(TAG, "—— SCREEN_ON ——");
                // A later SCREEN_ON overwrites the earlier time, so only the latest screen-on
                // counts.
                timeScreenOn = Calendar.getInstance();
                LogUtil.e(TAG, "time start: " + timeScreenOn.get(Calendar.HOUR_OF_DAY) + " " + timeScreenOn.get(Calendar.MINUTE));
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                if (timeScreenOn == null)
                    return;
                Calendar calendar = Calendar.getInstance();
                LogUtil.w(TAG, "time stop: " + calendar.get(Calendar.HOUR_OF_DAY) + " " + calendar.get(Calendar.MINUTE));
                int currentPlayTime = 0;
                int year = 0, month = 0, day = 0;
                // Only hours are compared, so 23:59 counts as inside the period and 06:00 as
                // outside.
                int hourCurrent = calendar.get(Calendar.HOUR_OF_DAY);
                int hourRecord = timeScreenOn.get(Calendar.HOUR_OF_DAY);
                // A screen-off from 06:00 to 22:59 is outside the stay-up period and writes no row.
                if (hourCurrent < TIME_START_SLEEP && hourCurrent >= TIME_END_SLEEP) {
                    return;
                } else {
                    if (hourCurrent >= TIME_START_SLEEP) {
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH) + 1;
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    } else {
                        // after midnight the time belongs to the previous day
                        calendar.add(Calendar.DAY_OF_YEAR, -1);
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH) + 1;
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                        // Moves the date back again so the minute count below uses the real
                        // screen-off time.
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    // Screen turned on inside the window (from 23:00, or before 06:00 and off
                    // before 23:00): count the whole span, e.g. on 00:30, off 01:10 gives 40.
                    if (hourRecord >= TIME_START_SLEEP || hourRecord < TIME_END_SLEEP && hourCurrent < TIME_START_SLEEP) {
                        // Integer division drops partial minutes; 59 seconds count as 0.
                        currentPlayTime = (int) ((calendar.getTimeInMillis() - timeScreenOn.getTimeInMillis()) / 1000 / 60);
                    } else {
                        // Screen turned on before the window: count only from 23:00 of the on
                        // date, so on 22:40, off 00:20 gives (00:20 - 23:00) = 80 minutes.
                        timeScreenOn.set(Calendar.HOUR_OF_DAY, TIME_START_SLEEP);
                        timeScreenOn.set(Calendar.MINUTE, 0);
                        // Example: on at 05:00 and off at 23:30 the same day also lands here,
                        // giving 30 minutes.
                        currentPlayTime = (int) ((calendar.getTimeInMillis() - timeScreenOn.getTimeInMillis()) / 1000 / 60);
                    }
                }
                Log.e(TAG, "currentTimePlayed: " + currentPlayTime);
                ContentResolver contentResolver = getContentResolver();
                Uri uri = Uri.parse(GlobalConstant.STAYUP_STATISTIC_URI);
                String[] projection = {"time"};
                String selection = "year=? and month=? and day=?";

                // Looks up the period's date row; if it exists, the new minutes are added to its
                // time, otherwise a new row starts with them.
                Cursor cursor = contentResolver.query(uri, projection, selection, new String[]{year + "", month + "", day + ""}, null, null);
                if (cursor.moveToNext()) {
                    int time = cursor.getInt(cursor.getColumnIndex("time")) + currentPlayTime;
                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    contentResolver.update(uri, values, selection, new String[]{year + "", month + "", day + ""});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("year", year);
                    values.put("month", month);
                    values.put("day", day);
                    values.put("time", currentPlayTime);
                    contentResolver.insert(uri, values);
                }
                cursor.close();
                LogUtil.w(TAG, "—— SCREEN_OFF ——");
            }
        }
    };

    /**
     * Static and holding only a weak reference, so a queued message does not keep the service
     * alive; once the service is collected, the message is ignored.
     */
    public static class MyHandler extends Handler {
        static final int MSG_LOCK_SCRREN = 1;
        private WeakReference<LockScreenAccessibilityService> mService;
        private String TAG = this.getClass().getName();

        MyHandler(LockScreenAccessibilityService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCK_SCRREN:
                    LockScreenAccessibilityService service = mService != null ? mService.get() : null;
                    if (service != null)
                        service.lockScreenIfNeed();
                    return;
            }
        }


    }
}
