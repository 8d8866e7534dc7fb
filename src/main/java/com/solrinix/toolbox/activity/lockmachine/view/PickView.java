/*
 * Shows two AlertDialogs and returns the choice through callbacks. One pairs NumberPickers for a
 * lock duration and reports hours and minutes to PickRes2. The other lists speech voices and
 * reports a speaker id and its display name to PickRes1.
 */
package com.solrinix.toolbox.activity.lockmachine.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.solrinix.toolbox.R;

/**
 * 选择对话框：锁机时长（小时、分钟）和语音合成的发音人
 */
public class PickView {

    // 发音人的 id 与名称，id 作为 PARAM_SPEAKER 的值
    private static final String[] SPEAKER_IDS = {"0", "1", "3", "4"};
    /**
     * Parallel to SPEAKER_IDS: the tapped list index selects both, so position 2 pairs the third
     * name with id "3". The two arrays must keep the same length and order.
     */
    private static final String[] SPEAKER_NAMES = {"普通女声", "普通男声", "情感男声", "情感儿童声"};

    /**
     * 选择锁机时长，确定后回调所选的小时和分钟，取消则不回调
     */
    public void pickTimeShow(Context context, final PickRes2 pickRes) {
        View view = View.inflate(context, R.layout.pick_time, null);
        final NumberPicker npHour = view.findViewById(R.id.np_hour);
        final NumberPicker npMinute = view.findViewById(R.id.np_minute);
        // Hours range from 0 to 23 and minutes from 0 to 59, so the longest choice is 23 h 59 min,
        // and 0 h 0 min can also be returned.
        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npMinute.setMinValue(0);
        npMinute.setMaxValue(59);
        new AlertDialog.Builder(context)
                .setTitle("锁机时长")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickRes.onRes(npHour.getValue(), npMinute.getValue());
                    }
                })
                .show();
    }

    /**
     * 选择发音人，回调所选发音人的 id 和名称
     */
    public void show(Context context, final PickRes1 pickRes) {
        new AlertDialog.Builder(context)
                .setTitle("发音人")
                .setItems(SPEAKER_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickRes.onRes(SPEAKER_IDS[which], SPEAKER_NAMES[which]);
                    }
                })
                .show();
    }

    public interface PickRes1 {
        void onRes(String itemId, String name);
    }

    public interface PickRes2 {
        void onRes(int hour, int minute);
    }
}
