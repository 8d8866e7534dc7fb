/*
 * Lets the user drive the device vibrator from one screen. One button vibrates once for a chosen
 * number of seconds. A second button starts a repeating on/off pattern, which a delayed task
 * cancels. A checkbox holds a day-long vibration. Three seek bars write their progress into sc,
 * pl1 and pl2, which the click handler reads at each press, so slider changes apply only to the
 * next press. The shared Vibrator is fetched in init and cancelled in onDestroy.
 */
package com.solrinix.toolbox.activity.vibrator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_vibrator)
public class VibratorActivity extends BaseActivity {
    @ViewInject(R.id.seek_sc)
    SeekBar seek_sc;
    @ViewInject(R.id.tv_sc)
    TextView tv_sc;
    @ViewInject(R.id.checkbox_wj)
    CheckBox checkbox_wj;
    @ViewInject(R.id.seek_pl2)
    SeekBar seek_pl2;
    @ViewInject(R.id.tv_pl2)
    TextView tv_pl2;
    @ViewInject(R.id.seek_pl1)
    SeekBar seek_pl1;
    @ViewInject(R.id.tv_pl1)
    TextView tv_pl1;
    Vibrator vibrator;
    /**
     * Seconds for the single vibration; 16 is used until seek_sc is first moved, giving 16 * 1000
     * = 16000 ms.
     */
    int sc=16;
    /**
     * Seconds after which the repeating pattern is cancelled.
     */
    int pl1=16;
    /**
     * Seconds that each step of the pattern lasts.
     */
    int pl2=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
       setHightLight();
       setTitleColor(R.color.white);
        setBack();
        setTitle("振动器");
        // Fetched before any listener is attached, because the checkbox listener, the click
        // handler and onDestroy all call it.
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        seek_sc.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label and field change here; nothing vibrates until a button is
                // pressed.
                tv_sc.setText(progress + "s");
                sc=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_pl1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pl1=progress;
                tv_pl1.setText(progress+"s");
            }
        });
        seek_pl2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pl2=progress;
                tv_pl2.setText(progress+"s");
            }
        });
        checkbox_wj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking stops the one-day vibration.
                if (isChecked) {
                    vibrator.vibrate(DateUtils.DAY_IN_MILLIS);
                } else {
                    vibrator.cancel();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends what it started, the one-day vibration included.
        vibrator.cancel();
        super.onDestroy();
    }

    @Event({R.id.btn_s1,R.id.btn_s2})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_s1:
                // Converts sc seconds to milliseconds; the int product widens to the long the call
                // takes.
                vibrator.vibrate(sc*1000);
                break;
            case R.id.btn_s2:
                // Index 0 is a zero delay, so vibration starts at once. After it come 59 entries
                // of pl2 seconds, with odd positions vibrating and even ones pausing; with pl2 = 5
                // each step is 5000 ms.
                long[] pattern = {0, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000,
                        pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000,
                        pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000,
                        pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000,
                        pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000,
                        pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000,
                        pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000, pl2*1000,
                        pl2*1000, pl2*1000, pl2*1000};
                // Repeat index 0 loops the pattern from its start with no end of its own, so only
                // the delayed cancel below stops it.
                vibrator.vibrate(pattern, 0);
                // stop the repeating pattern after pl1 seconds
                Handler handler=new Handler();
                // The Handler is created on the UI thread, so the cancel runs on that thread's
                // looper; with pl1 = 16 it fires 16000 ms after the press.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vibrator.cancel();
                    }
                }, pl1*1000);
                break;

        }
    }
}
