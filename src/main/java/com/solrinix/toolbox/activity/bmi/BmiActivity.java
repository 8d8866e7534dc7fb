/*
 * Lets the user set a weight in kilograms and a height in centimetres with two seek bars or with
 * plus and minus buttons. It computes an integer BMI and shows it in a toast and in a dialog built
 * from the bmi_item layout. tz and sg mirror the bars: the listeners copy each progress into the
 * field and its label, and the buttons change the field and push it back with setProgress.
 * calculation sorts the value into one of five bands, and showDia colours and fills the dialog for
 * that band.
 */
package com.solrinix.toolbox.activity.bmi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bmi)
public class BmiActivity extends BaseActivity {
    @ViewInject(R.id.tv_tz)
    TextView tv_tz;

    @ViewInject(R.id.tv_sg)
    TextView tv_sg;

    @ViewInject(R.id.seek_tz)
    SeekBar seek_tz;
    @ViewInject(R.id.seek_sg)
    SeekBar seek_sg;


    Context  context;
    /**
     * These start at 65 and 170 and change only through the seek bar listeners and the buttons.
     */
    int tz = 65;//体重
    int sg = 170;//身高

    /**
     * Holds the most recently built dialog so that its close button can dismiss it.
     */
    Dialog dialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context=this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("BMI计算");
        seek_tz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires when the buttons call setProgress, which keeps the field and
                // label in step with the bar.
                tz = progress;
                tv_tz.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_sg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Height is read straight from progress, so a bar at zero gives sg of 0, which
                // calculation refuses.
                sg = progress;
                tv_sg.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Event(value = {R.id.tv_sg_add, R.id.tv_sg_reduce, R.id.tv_tz_add, R.id.tv_tz_reduce, R.id.btn_calculation})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sg_add:
                sg++;
                // When the bar accepts the new value, its listener refreshes the label.
                seek_sg.setProgress(sg);
                break;
            case R.id.tv_sg_reduce:
                sg--;
                seek_sg.setProgress(sg);
                break;
            case R.id.tv_tz_add:
                tz++;
                seek_tz.setProgress(tz);
                break;
            case R.id.tv_tz_reduce:
                // Weight can go below zero here; calculation still divides, and any result under
                // 20 falls into the underweight band.
                tz--;
                seek_tz.setProgress(tz);
                break;
            case R.id.btn_calculation:
                calculation();
                break;
        }
    }

    /**
     * 公式BMI= 体重（kg）÷ 身高（m）的平方，按整数计算
     * 偏瘦：低于20
     * 正常：20-24
     * 过重：25-29
     * 肥胖：30-34
     * 非常肥胖：35及以上
     */
    private void calculation() {
        // This is integer BMI, where kg divided by the square of cm, times 10000, equals kg/m².
        // For example, 65*10000/(170*170) = 650000/28900 = 22, which is in the normal range. A
        // height of zero or below is refused with a toast.
        if (sg <= 0) {
            Toast.makeText(context, "请先设置身高", Toast.LENGTH_SHORT).show();
            return;
        }
        int bmi = (tz * 10000) / (sg * sg);
        // The raw value is toasted before the dialog opens.
        Toast.makeText(context, "" + bmi, Toast.LENGTH_SHORT).show();
        // Bands are checked from the top down. For example, 90 kg and 170 cm give 900000/28900 =
        // 31, so type 4.
        if (bmi >= 35) {
            //非常肥胖
            showDia(5, bmi);
        } else if (bmi >= 30 && bmi < 35) {
            //肥胖
            showDia(4, bmi);
        } else if (bmi >= 25 && bmi < 30) {
            //过重
            showDia(3, bmi);
        } else if (bmi >= 20 && bmi < 25) {
            //正常
            showDia(2, bmi);
        } else if (bmi < 20) {
            //偏瘦
            showDia(1, bmi);
        }
    }

    /**
     * @param type 1：偏瘦，2：正常，3：过重，4：肥胖，5：非常肥胖
     * @param bmi BMI值
     */
    private void showDia(int type, int bmi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The layout is inflated with no parent because the dialog builder supplies the window.
        View view = LayoutInflater.from(this).inflate(R.layout.bmi_item, null);
        TextView tv1 = view.findViewById(R.id.tv1);
        TextView tv2 = view.findViewById(R.id.tv2);
        TextView tv3 = view.findViewById(R.id.tv3);


        tv2.setText(bmi + "");

        // calculation passes only 1 to 5; any other type would leave tv1 and tv3 as the layout
        // defines them.
        switch (type) {
            case 1:
                tv1.setTextColor(getResources().getColor(R.color.ps));
                tv1.setText("偏瘦");
                tv3.setText("你的身体偏瘦，建议增加高蛋白质食品摄入并关注肠胃功能的健康与调养");
                break;
            case 2:
                tv1.setTextColor(getResources().getColor(R.color.zc));
                tv1.setText("正常");
                tv3.setText("你的体重很健康，请继续保持！");
                break;
            case 3:
                // Types 3, 4 and 5 share the same colour and differ only in their text.
                tv1.setTextColor(getResources().getColor(R.color.pp));
                tv1.setText("过重");
                tv3.setText("很遗憾，你已达到了过重水平，为了你的健康，请减少脂肪及糖分的摄入，并在每天进行运动");
                break;
            case 4:
                tv1.setTextColor(getResources().getColor(R.color.pp));
                tv1.setText("肥胖");
                tv3.setText("很遗憾，你已达到了肥胖水平，为了你的健康，请减少脂肪及糖分的摄入，并在每天进行运动");
                break;
            case 5:
                tv1.setTextColor(getResources().getColor(R.color.pp));
                tv1.setText("非常肥胖");
                tv3.setText("很遗憾，你已达到了非常肥胖水平，为了你的健康，请减少脂肪及糖分的摄入，并在每天进行运动");
                break;
        }
        // This id is looked up in the inflated dialog view, so it finds the dialog's own button,
        // not the activity's compute button bound by @Event.
        View btn = view.findViewById(R.id.btn_calculation);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned before show, so it already refers to this dialog when the
                // button can be tapped.
                dialog.dismiss();
            }
        });
        builder.setView(view);
        // Each calculation builds a new dialog and replaces the reference to the previous one.
        dialog=builder.create();
        dialog.show();
    }
}
