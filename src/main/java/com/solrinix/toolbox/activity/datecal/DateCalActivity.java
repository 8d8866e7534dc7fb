/*
 * A date calculator screen with two separate results: the number of days between d1 and d2, and
 * the date reached by adding d4 days to d3. init starts every date at today and the offset at 0.
 * Tapping a date view opens the shared DatePickView, and its callback stores the picked string and
 * recomputes the result that depends on it. daysBetween and daysAdd only print the stack trace
 * when a string fails to parse, so the user sees 0 days or no date.
 */
package com.solrinix.toolbox.activity.datecal;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_date_cal)
public class DateCalActivity extends BaseActivity {

    /**
     * d1 and d2 are the pair compared by daysBetween; d3 is the base date and d4 the offset used
     * by daysAdd. Because d4 starts at 0, the first result shown equals d3.
     */
    Context context;
    String d1;
    String d2;
    String d3;
    int d4 = 0;
    /**
     * One picker serves all three date views, and each show call builds a new dialog.
     */
    DatePickView datePickView = new DatePickView();

    @ViewInject(R.id.tv_d1)
    TextView tv_d1;
    @ViewInject(R.id.tv_d2)
    TextView tv_d2;
    @ViewInject(R.id.tv_d3)
    TextView tv_d3;
    @ViewInject(R.id.tv_d4)
    EditText tv_d4;

    @ViewInject(R.id.tv_res)
    TextView tv_res;
    @ViewInject(R.id.tv_res2)
    TextView tv_res2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        context = this;

        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("日期计算器");

        d1 = DateUtils.getTime();
        d2 = DateUtils.getTime();
        d3 = DateUtils.getTime();

        tv_d1.setText(d1);
        tv_d2.setText(d2);
        tv_d3.setText(d3);
        tv_res2.setText("计算结果："+ d3);

        // This runs on any editor action, such as the keyboard's done key. It parses the count,
        // which may be negative to go backwards, recomputes from d3, hides the soft keyboard and
        // returns true to consume the event.
        tv_d4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                try {
                    d4 = Integer.valueOf(tv_d4.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入为空或不是整数时按0天处理
                    d4 = 0;
                }
                tv_res2.setText("计算结果："+ daysAdd(d3, d4));
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        });
    }

    /**
     * The RequiresApi annotation matches DatePickView.show. Each case refreshes only the result
     * that uses the date it changed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Event({R.id.tv_d1, R.id.tv_d2, R.id.tv_d3})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.tv_d1:
                datePickView.show(this, new DatePickView.OnPickCallBack() {
                    @Override
                    public void data(String data) {
                        d1 = data;
                        tv_d1.setText(data);
                        // d2 minus d1: if d2 is ten days after d1 the result is 10.
                        tv_res.setText("计算结果：相差"+ daysBetween(d1, d2) + "天");
                    }
                });
                break;
            case R.id.tv_d2:
                datePickView.show(this, new DatePickView.OnPickCallBack() {
                    @Override
                    public void data(String data) {
                        d2 = data;
                        tv_d2.setText(data);
                        tv_res.setText("计算结果：相差"+ daysBetween(d1, d2) + "天");
                    }
                });
                break;
            case R.id.tv_d3:
                datePickView.show(this, new DatePickView.OnPickCallBack() {
                    @Override
                    public void data(String data) {
                        d3 = data;
                        tv_d3.setText(data);
                        // This uses the last d4 committed through the editor action, not text that
                        // was typed but never submitted.
                        tv_res2.setText("计算结果："+ daysAdd(d3, d4));
                    }
                });
                break;
        }
    }

    /**
     * 返回两个时间相差的天数 date2=date1+天数
     *
     * @param date1 （时间1）
     * @param date2 （时间2）
     * @return int
     */
    public static int daysBetween(String date1, String date2) {
        // Both strings are parsed as midnight UTC, so every day has the same length whatever the
        // device's clock changes, and the result is date2 minus date1 divided by the milliseconds
        // in a day. Any parse failure leaves day at 0.
        int day = 0;//把相差的毫秒数转换为天数
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(date1));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(date2));
            long time2 = cal.getTimeInMillis();
            long l = time2 - time1;
            // The long quotient goes through a String to parseInt; a value outside the int range
            // throws, and the catch then returns 0.
            day = Integer.parseInt(String.valueOf(l / (1000 * 60 * 60 * 24)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 从指定的日期查找当前天前或者后的天数
     * 在currentDay基础上增加day天
     *
     * @param currentDay 起始日期（yyyy-MM-dd）
     * @param day 增加的天数
     * @return 格式化好的日期
     */
    public static String daysAdd(String currentDay, long day) {
        // day is a long, so the millisecond product is computed in long arithmetic. Three days
        // added to the 30th of a 31-day month adds 259,200,000 ms and gives the 2nd of the next
        // month.
        long l2, diff = 0;
        String date = "";

        try {
            //格式，按UTC解析和格式化，避开夏令时切换
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(currentDay));
            l2 = cal.getTimeInMillis();
            //时间相加减
            diff = l2 + day * 1000 * 60 * 60 * 24;
            //转换时间戳格式
            date = sdf.format(diff);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;

    }
}
