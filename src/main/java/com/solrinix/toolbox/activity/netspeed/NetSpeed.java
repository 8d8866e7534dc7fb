/*
 * Estimates the receive rate by differencing the device's total received kilobytes between
 * successive calls.
 */
package com.solrinix.toolbox.activity.netspeed;

import android.net.TrafficStats;

public class NetSpeed {
    private static final String TAG = "NetSpeed";
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    public long getNetSpeed(int u) {
        long nowTotalRxBytes = getTotalRxBytes(u);
        long nowTimeStamp = System.currentTimeMillis();
        // KB difference times 1000 over elapsed milliseconds gives KB/s, e.g. 512 KB over 500 ms
        // gives 1024.
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        return speed;
    }

    public long getTotalRxBytes(int u) {
        // The uid only decides support; the value returned is the device-wide total in KB.
        return TrafficStats.getUidRxBytes(u) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }
}
