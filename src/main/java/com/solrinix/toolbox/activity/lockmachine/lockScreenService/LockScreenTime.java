/*
 * A lazily created singleton holding a lock duration. The first getInstance call fixes the
 * duration, and later calls ignore their arguments and return the same instance.
 */
package com.solrinix.toolbox.activity.lockmachine.lockScreenService;

import com.solrinix.toolbox.activity.lockmachine.util.LogUtil;

import java.util.Calendar;

public class LockScreenTime {
    private long mLockTimeLeft;
    private String TAG = "lifelockscrrentime";
    private Calendar mCalendarFinished = Calendar.getInstance();
    private static LockScreenTime mLockScreenTime;

    private LockScreenTime(int lockHour, int lockMinute) {
        LogUtil.w(TAG, "current time: " + mCalendarFinished.toString());
        // Moves the end time forward from now by the given hours and minutes.
        mCalendarFinished.add(Calendar.HOUR_OF_DAY, lockHour);
        mCalendarFinished.add(Calendar.MINUTE, lockMinute);
        LogUtil.w(TAG, "current time: " + mCalendarFinished.toString());
        // The duration in seconds, e.g. 1 h 30 min gives 3600 + 1800 = 5400.
        mLockTimeLeft = 60 * 60 * lockHour + 60 * lockMinute;
        LogUtil.w(TAG, "mLockTimeLeft: " + mLockTimeLeft);
    }


    public static synchronized LockScreenTime getInstance(int lockHour, int lockMinute) {
        if (mLockScreenTime == null) {
            mLockScreenTime = new LockScreenTime(lockHour, lockMinute);
        }
        return mLockScreenTime;
    }

}
