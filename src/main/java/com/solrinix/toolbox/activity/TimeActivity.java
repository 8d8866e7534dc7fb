/*
 * Shows a full-screen clock. It hides the bottom system UI, then posts a Runnable to a Handler
 * that writes the current time and date into two text views and reposts itself every second.
 * onDestroy removes the pending callback, so the loop stops with the activity.
 */
package com.solrinix.toolbox.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_time)
public class TimeActivity extends BaseActivity {

    @ViewInject(R.id.tv_date)
    TextView tv_date;

    @ViewInject(R.id.tv_time)
    TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        hideBottomUIMenu();
        // post runs the first tick at once rather than after one second.
        handler.post(updateThread);
    }

    /**
     * Created during field setup on the main thread, so the Runnable runs on the main looper and
     * may touch the views.
     */
    Handler handler = new Handler();
    Runnable updateThread = new Runnable() {

        public void run() {

            // Rescheduled first, so the clock keeps going one second later even if formatting
            // below throws. onDestroy removes the callback.
            handler.postDelayed(updateThread, 1000);
            // New formatters are built each tick, using the default locale and time zone.
            SimpleDateFormat timeFormat = new SimpleDateFormat(DEFAULT_TIME_FORMAT);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

            tv_time.setText(timeFormat.format(Calendar.getInstance().getTime()));
            tv_date.setText(dateFormat.format(Calendar.getInstance().getTime()));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updateThread);
    }

    /**
     * "HH" is the 24-hour clock, so 15:04:05 shows as 15:04:05.
     */
    private String DEFAULT_TIME_FORMAT = "HH:mm:ss";
    /**
     * Month and day are zero-padded to two digits and the year has four.
     */
    private String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
}
