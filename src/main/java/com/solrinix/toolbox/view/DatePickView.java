/*
 * Shows a dialog at the bottom of the screen with a DatePicker, and passes the chosen month and
 * day to OnPickCallBack when the confirm view is tapped. Two one-slot arrays carry the selection
 * from the picker's change listener to the confirm handler. They start at today's month and day,
 * so confirming without touching the picker returns today. The picker tracks a year, but it is
 * never passed on.
 */
package com.solrinix.toolbox.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.annotation.RequiresApi;

import com.solrinix.toolbox.R;

import java.util.Calendar;

/**
 * @ClassName : DatePickView
 * @Description : 日期选取器
 **/
public class DatePickView {

    /**
     * 显示日期选取器
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void pickShow(Context context, OnPickCallBack callBack) {
        Dialog dialog = new AlertDialog.Builder(context, R.style.AppTheme).create();
        View view = View.inflate(context, R.layout.date_pick, null);
        // The statement after this one hides the first child nested three levels inside the
        // picker, so it relies on the picker's own view tree having that shape.
        DatePicker datePicker = view.findViewById(R.id.date_picker);
        ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        // Calendar months run from 0 to 11, so one is added: March reads as 2 and is stored as 3.
        // Arrays let the anonymous listeners write these values.
        final int[] month = {calendar.get(Calendar.MONTH) + 1};
        final int[] day = {calendar.get(Calendar.DAY_OF_MONTH)};

        // setOnDateChangedListener exists only from API 26; if the call throws, init sets the
        // picker to today and attaches the same listener instead.
        try {
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    month[0] = monthOfYear + 1;
                    day[0] = dayOfMonth;
                }
            });
        } catch (Exception e) {
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            month[0] = monthOfYear + 1;
                            day[0] = dayOfMonth;
                        }
                    });
        }
        View btncancel = view.findViewById(R.id.tv_cancel);
        View btnsure = view.findViewById(R.id.tv_sure);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are sent as plain decimal strings with no padding, such as "3" and "7".
                callBack.data(month[0]+"",day[0]+"");
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        window.setContentView(view);
        // Width fills the screen and height is fixed at 300 dp converted to pixels; assigning
        // flags replaces any flags already set with the dim flag alone.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = dip2px(context, 300);
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    
    public interface OnPickCallBack{
        void data(String month,String day);
    }

    /**
     * Converts dp to pixels with rounding: 300 dp at density 2.75 gives 825.0 plus 0.5, which
     * truncates to 825; at density 1.5 it gives 450.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
