/*
 * Generates a random password from the chosen character classes and length, and lets the user copy
 * it. The four checkbox listeners and the seek bar listener only write the include flags and cd;
 * nothing is regenerated when they change. The current flags and length are read when
 * StringUtil.genRandomNum is called, once at the end of init and again on each tap of the refresh
 * icon. The copy button copies whatever text the password view shows at that moment.
 */
package com.solrinix.toolbox.activity.genpwd;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gen_pwd)
public class GenPwdActivity extends BaseActivity {

    @ViewInject(R.id.tv)
    TextView tv;
    @ViewInject(R.id.checkbox_sz)
    CheckBox checkbox_sz;
    @ViewInject(R.id.checkbox_xx)
    CheckBox checkbox_xx;
    @ViewInject(R.id.checkbox_dx)
    CheckBox checkbox_dx;
    @ViewInject(R.id.checkbox_bd)
    CheckBox checkbox_bd;
    @ViewInject(R.id.seek_cd)
    SeekBar seek_cd;
    @ViewInject(R.id.tv_cd_val)
    TextView tv_cd_val;

    Context context;

    /**
     * Each flag starts true and is overwritten only by its checkbox's listener when that box
     * changes state.
     */
    boolean includeDigits = true;//含数字
    boolean includeLowercase = true;//含小写字母
    boolean includeUppercase = true;//含大写字母
    boolean includeSymbols = true;//含标点符号

    /**
     * Password length passed to genRandomNum; starts at 16 and afterwards equals the seek bar's
     * progress, e.g. dragging to 20 sets cd to 20 and shows "20".
     */
    int cd=16;//长度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * The first password is generated from the field defaults (length 16, all four classes), since
     * no listener has fired by the end of init.
     */
    private void init() {
        context = this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("密码生成器");

        //数字选项
        checkbox_sz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                includeDigits = isChecked;
            }
        });

        //小写选项
        checkbox_xx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                includeLowercase = isChecked;
            }
        });

        //大写选项
        checkbox_dx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                includeUppercase = isChecked;
            }
        });

        //标点选项
        checkbox_bd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                includeSymbols = isChecked;
            }
        });

        //长度选择
        seek_cd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cd = progress;
                // progress is turned into text by concatenation; passing the int straight to
                // setText would make Android treat it as a string resource id.
                tv_cd_val.setText(progress+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        String s = StringUtil.genRandomNum(cd, includeDigits, includeLowercase, includeUppercase, includeSymbols);
        tv.setText(s);
    }

    @Event({R.id.btn_copy,R.id.iv_re})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_re://重新随机

                // With all four classes unchecked, genRandomNum is not called and the previous
                // password stays on screen.
                if (!includeDigits && !includeLowercase && !includeUppercase && !includeSymbols) {
                    Toast.makeText(context, "清选择密码包含类型", Toast.LENGTH_SHORT).show();
                    return;
                }

                String s = StringUtil.genRandomNum(cd, includeDigits, includeLowercase, includeUppercase, includeSymbols);
                tv.setText(s);

                break;

            case R.id.btn_copy://复制

                String txt = tv.getText().toString();

                // Empty text is not copied; a toast is shown and the clipboard is left unchanged.
                if ("".equals(txt)) {
                    Toast.makeText(context, "清先识别文字", Toast.LENGTH_SHORT).show();
                    return;
                }

                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null, so only the plain text is stored for pasting.
                ClipData mClipData = ClipData.newPlainText(null, txt);
                cm.setPrimaryClip(mClipData);

                Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();

                break;
        }
    }
}
