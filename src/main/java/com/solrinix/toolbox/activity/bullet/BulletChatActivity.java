/*
 * Collects the settings for a handheld text banner: the text, speed, size, static or scrolling
 * mode and text and background colours. It keeps them in public static fields that
 * ShowBulletChatActivity reads when it starts, so every value must be set before the show button
 * launches that screen. The seek bars, radio group and colour callback each write their static
 * field as soon as the control changes. One ColorPickerDialog serves both colour swatches, and
 * isBg decides which colour a chosen value goes to.
 */
package com.solrinix.toolbox.activity.bullet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.view.ColorPickerDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bullet_chat)
public class BulletChatActivity extends BaseActivity {
    @ViewInject(R.id.et_dm)
    EditText et_dm;
    @ViewInject(R.id.tv_gd_val)
    TextView tv_gd_val;
    @ViewInject(R.id.tv_zt_val)
    TextView tv_zt_val;
    @ViewInject(R.id.seek_gd)
    SeekBar seek_gd;
    @ViewInject(R.id.seek_zt)
    SeekBar seek_zt;
    @ViewInject(R.id.view_bg)
    View view_bg;
    @ViewInject(R.id.view_qian)
    View view_qian;
    @ViewInject(R.id.rg)
    RadioGroup rg;
    /**
     * Text to display; it is only assigned when the show button is pressed with non-empty input.
     */
    public static String tv="";
    public static int colorBg= Color.WHITE;
    /**
     * Which swatch opened the picker; the colour callback reads it when a colour is picked, not
     * when the dialog is opened.
     */
    boolean isBg=false;
    /**
     * True for the static display (rb1 checked), false for the scrolling one.
     */
    public static  boolean isJz=true;
    /**
     * Speed from seek_gd; the display screen adds 4, so the default 3 becomes 7. The defaults here
     * stay in use until the matching control is first changed, because the listeners only fire on
     * a change.
     */
    public static int tvSd =3;
    public static int tvSize =50;
    public static int colorQian= Color.BLACK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("手持弹幕");
        // The listener ignores the fromUser flag, so changes made from code are stored as well.
        seek_gd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_gd_val.setText(i+"");
                tvSd=i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_zt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_zt_val.setText(i+"");
                tvSize =i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Any checked id other than rb1, including -1 when the check is cleared, selects scrolling
        // mode.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i==R.id.rb1){
                    isJz=true;
                }else{
                    isJz=false;
                }
            }
        });
        // Created once here with black as the starting colour, so showDia can only run after init.
        colorPickerDialog=new ColorPickerDialog(this,Color.BLACK);
    }
    @Event({R.id.view_qian,R.id.view_bg,R.id.btn_show})
    private void onClick(View view){
            switch (view.getId()){
                case R.id.btn_show:
                    // Only an exactly empty field is rejected; text of spaces passes, and the
                    // break skips the launch.
                    if ("".equals(et_dm.getText().toString())){
                        Toast.makeText(this, "请输入弹幕内容", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Stored before startActivity because the display screen reads it in its
                    // onCreate.
                    tv=et_dm.getText().toString();
                    startActivity(new Intent(this,ShowBulletChatActivity.class));
                    break;
                case R.id.view_bg:
                    // isBg is set before the dialog opens so the callback paints the right swatch.
                    isBg=true;
                    showDia();
                    break;
                case R.id.view_qian:
                    isBg=false;
                    showDia();
                    break;
            }
    }
ColorPickerDialog colorPickerDialog;
    private void showDia() {
        // The listener is set again on each opening; because it reads isBg when it fires, the same
        // dialog serves both swatches.
        colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                Log.d("---color",color+"");
                if (isBg){
                    view_bg.setBackgroundColor(color);
                    colorBg=color;
                }else {
                    view_qian.setBackgroundColor(color);
                    colorQian=color;
                }
            }
        });
        colorPickerDialog.setAlphaSliderVisible(true);// Show alpha slider
        colorPickerDialog.setHexValueEnabled(true); // Enable hex field
        colorPickerDialog.show();
    }

}
