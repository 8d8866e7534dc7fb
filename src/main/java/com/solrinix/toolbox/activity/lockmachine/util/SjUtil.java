/*
 * Starts a lock session: stores when it should end, in epoch seconds, in a content provider row,
 * then sends a broadcast limited to this app's own package.
 */
package com.solrinix.toolbox.activity.lockmachine.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrinix.toolbox.activity.lockmachine.GlobalConstant;

import java.util.Calendar;

/**
 * 开始锁机：记下结束时刻，再通知无障碍服务锁屏
 */
public class SjUtil {

    // 与 LockScreenAccessibilityService 监听的广播一致
    private static final String LOCK_SCREEN_ACTION = "com.solrinix.toolbox.LOCK_SCREEN";

    private Context context;

    public SjUtil(Context context) {
        this.context = context;
    }

    /**
     * 锁机 hour 小时 minute 分钟：结束时刻（秒）写入 table_time 的第 0 行，然后发出锁屏广播
     */
    public void startLockScreen(int hour, int minute) {
        // Seconds, not milliseconds: locking for 1 hour 30 minutes stores now plus 5400.
        long finishedTime = Calendar.getInstance().getTimeInMillis() / 1000 + hour * 3600 + minute * 60;
        LogUtil.w("SjUtil", "finished_time: " + finishedTime);
        ContentValues values = new ContentValues();
        values.put("finished_time", finishedTime);
        // Updates only the row with _id 0, and the broadcast is sent after this write.
        context.getContentResolver().update(Uri.parse(GlobalConstant.LOCK_TIME_URI), values, "_id=0", null);
        context.sendBroadcast(new Intent(LOCK_SCREEN_ACTION).setPackage(context.getPackageName()));
    }
}
