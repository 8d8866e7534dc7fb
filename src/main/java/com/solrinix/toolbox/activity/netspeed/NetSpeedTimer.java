/*
 * Polls NetSpeed.getNetSpeed for this app's uid on a java.util.Timer thread and posts each result
 * to the given Handler as message 101010. Delay and period are set through chained setters before
 * startSpeedTimer, and stopSpeedTimer cancels the timer.
 */
package com.solrinix.toolbox.activity.netspeed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时取样网速：延迟 delayTime 后每隔 periodTime 毫秒调用 NetSpeed.getNetSpeed，
 * 以消息 101010 把速度（KB/s）发给 handler
 */
public class NetSpeedTimer {
    private final Context context;
    private final NetSpeed netSpeed;
    private final Handler handler;
    private long delayTime;
    private long periodTime;
    private Timer timer;

    public NetSpeedTimer(Context context, NetSpeed netSpeed, Handler handler) {
        this.context = context;
        this.netSpeed = netSpeed;
        this.handler = handler;
    }

    public NetSpeedTimer setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public NetSpeedTimer setPeriodTime(long periodTime) {
        this.periodTime = periodTime;
        return this;
    }

    /**
     * Reads delayTime and periodTime when called. periodTime must be set to a positive value,
     * because Timer.schedule rejects a period of 0, which is the field's default.
     */
    public void startSpeedTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 101010;
                msg.obj = netSpeed.getNetSpeed(context.getApplicationInfo().uid);
                handler.sendMessage(msg);
            }
        }, delayTime, periodTime);
    }

    /**
     * The null check lets stop run before start or twice, and a stopped instance can be started
     * again with a new Timer.
     */
    public void stopSpeedTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
