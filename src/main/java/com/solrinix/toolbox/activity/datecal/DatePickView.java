/*
 * Shows a full-width dialog at the bottom of the screen holding a DatePicker. Tapping the confirm
 * view passes the chosen date to OnPickCallBack; cancel only dismisses. Both show methods put a
 * new AlertDialog into the shared dialog field, so the listeners dismiss the dialog shown last.
 * The change listener writes the year, month and day into one-element arrays, and the confirm
 * listener reads them. These start at today, so confirming without moving the picker reports
 * today.
 */
package com.solrinix.toolbox.activity.datecal;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.annotation.RequiresApi;

import com.solrinix.toolbox.R;

import java.util.Calendar;

public class DatePickView {
    AlertDialog dialog;

    /**
     * The date arrives as year-month-day joined by hyphens, with month and day not zero-padded.
     */
    public interface OnPickCallBack{
        void data(String data);
    }


    /**
     * DatePicker.setOnDateChangedListener needs API 26, hence the annotation. If the call throws,
     * the catch attaches the same listener through init, which also sets the picker to today.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void show(Context context, OnPickCallBack onPickCallBack){
        dialog = new AlertDialog.Builder(context, R.style.AppTheme).create();
        View view = View.inflate(context, R.layout.date_pick, null);

        DatePicker datePicker = view.findViewById(R.id.date_picker);
        final Calendar calendar = Calendar.getInstance();
        // One-element arrays let the anonymous listeners change values captured from this method.
        final int[] y = {calendar.get(Calendar.YEAR)};
        final int[] m = {calendar.get(Calendar.MONTH)+1};
        final int[] d = {calendar.get(Calendar.DAY_OF_MONTH)};

        try{
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    y[0] = year;
                    // DatePicker months are 0-based, so index 2 is stored as 3.
                    m[0] = month + 1;
                    d[0] = dayOfMonth;
                }
            });
        }catch (Exception ex){
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    y[0] = year;
                    m[0] = month + 1;
                    d[0] = dayOfMonth;
                }
            });
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickCallBack.data(y[0]+"-"+m[0]+"-"+d[0]);
                dialog.dismiss();
            }
        });


        // The content view is set after show(), once the AlertDialog has installed its own layout,
        // so the inflated view replaces it.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        window.setContentView(view);
        // The width fills the screen and the height is dip2px of 300. Assigning flags replaces all
        // existing window flags with FLAG_DIM_BEHIND, dimming at half strength.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = com.solrinix.toolbox.view.DatePickView.dip2px(context, 300);
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    /**
     * Builds the same dialog without the API 26 call. init sets the picker to today and attaches
     * the listener, so y, m and d start from today and change when the user moves the picker.
     */
    public void show2(Context context, OnPickCallBack onPickCallBack){
        dialog = new AlertDialog.Builder(context, R.style.AppTheme).create();
        View view = View.inflate(context, R.layout.date_pick, null);

        DatePicker datePicker = view.findViewById(R.id.date_picker);
        final Calendar calendar = Calendar.getInstance();
        final int[] y = {calendar.get(Calendar.YEAR)};
        final int[] m = {calendar.get(Calendar.MONTH)+1};
        final int[] d = {calendar.get(Calendar.DAY_OF_MONTH)};


        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                y[0] = year;
                m[0] = month + 1;
                d[0] = dayOfMonth;
            }
        });


        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickCallBack.data(y[0]+"-"+m[0]+"-"+d[0]);
                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = com.solrinix.toolbox.view.DatePickView.dip2px(context, 300);
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

}
