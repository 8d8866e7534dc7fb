/*
 * A TextView that counts down in HH:MM:SS. A one-thread scheduled executor ticks every second,
 * decrements a seconds counter and sends a message to a handler. The handler formats the counter
 * into the text. When the counter is already zero, the next tick calls the callback's timeup on
 * the executor thread and shuts the executor down. The counter is static, so all instances share
 * it.
 */
package com.solrinix.toolbox.activity.lockmachine.lockScreenService.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountdownTextView extends AppCompatTextView {
    private ScheduledExecutorService scheduledExecutorService;
    private Handler mHandler = new MyHandler(this);

    /**
     * Static, so it is shared between instances; written by the executor thread and read by the
     * handler.
     */
    static long mSeconds;
    ICountDone mICountDone;
    String TAG = "CountdownTextView";
    static final int MSG_COUNT_DONW = 1;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The first tick runs immediately. start(3) shows 00:00:02, 00:00:01 and 00:00:00 at 0, 1 and
     * 2 seconds, and calls timeup at about 3 seconds.
     */
    public void start(long second, ICountDone iCountDone) {
        mICountDone = iCountDone;
        mSeconds = second;
        // Each start creates a new executor; one from an earlier start is shut down first.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (mSeconds > 0) {
                    mSeconds--;
                    mHandler.sendEmptyMessage(MSG_COUNT_DONW);
                } else {
                    // Reads the callback field once, so that stop() clearing it after the null
                    // check cannot cause a call on null.
                    ICountDone done = mICountDone;
                    if (done != null) {
                        done.timeup();
                        scheduledExecutorService.shutdown();
                        mICountDone = null;
                    }
                }
            }
        }, 0, 1, TimeUnit.SECONDS);

    }

    /**
     * Clearing the callback first stops a zero tick from calling timeup; the executor field is
     * null until start has run.
     */
    public void stop() {
        mICountDone = null;
        scheduledExecutorService.shutdown();
    }


    static class MyHandler extends Handler {
        WeakReference<CountdownTextView> mWeakReference;

        public MyHandler(CountdownTextView countdownTextView) {
            mWeakReference = new WeakReference<CountdownTextView>(countdownTextView);
        }
        @Override
        public void handleMessage(Message msg) {
            CountdownTextView countdownTextView = mWeakReference.get();
            if (countdownTextView == null)
                return;
            switch (msg.what) {
                case MSG_COUNT_DONW:
                    // After the last decrement the counter is 0, so "00:00:00" is shown.
                    if (mSeconds <= 0) {
                        countdownTextView.setText("00:00:00");
                    } else {
                        countdownTextView.setText(second2TimeSecond(mSeconds));
                    }
                    return;
            }
        }

        /**
         * 秒钟--->时间
         *
         * @param second 总秒数
         * @return 时间 00:00:00
         */
        private String second2TimeSecond(long second) {
            // Example: 3725 gives 1 hour with 125 left, then 2 minutes and 5 seconds, so
            // "01:02:05"; hours of 100 or more print all their digits.
            long hours = second / 3600;//转换小时
            second = second % 3600;//剩余秒数
            long minutes = second / 60;//转换分钟
            second = second % 60;//剩余秒数
            return (hours < 10 ? (hours == 0 ? "0" + "0" : "0" + String.valueOf(hours)) : String.valueOf(hours)) + ":" + (minutes < 10 ? (minutes == 0 ? "0" + "0" : "0" + String.valueOf(minutes)) : String.valueOf(minutes)) + ":" + (second < 10 ? (second == 0 ? "0" + "0" : "0" + String.valueOf(second)) : String.valueOf(second));
        }
    }

    /**
     * Called once when the countdown ends, on the executor thread rather than the UI thread.
     */
    public interface ICountDone {
        void timeup();
    }

    @Override
    public void removeOnLayoutChangeListener(OnLayoutChangeListener listener) {
        Log.e(TAG, "removeOnLayoutChangeListener");
        super.removeOnLayoutChangeListener(listener);
    }

    @Override
    public void removeOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
        Log.e(TAG, "removeOnAttachStateChangeListener");
        super.removeOnAttachStateChangeListener(listener);
    }
}
