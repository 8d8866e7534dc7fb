package com.solrinix.toolbox.activity.lockmachine.util;

import java.util.Calendar;

/**
 * 锁屏时间计算
 */
public class TimeUtil {

    /**
     * 距离锁屏结束还剩多少秒
     *
     * @param finishedTime 锁屏结束的时刻（秒），0 表示没有锁屏
     * @return 剩余秒数，已结束或没有锁屏时不大于 0
     */
    public static long calculateLockScrrenTime(int finishedTime) {
        return finishedTime - Calendar.getInstance().getTimeInMillis() / 1000;
    }
}
