package com.solrinix.toolbox.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;

import com.solrinix.toolbox.R;

/**
 * 拾色器对话框：透明度、红、绿、蓝四个滑块和一个十六进制输入框（#AARRGGBB 或 #RRGGBB）互相同步，
 * 点击“确定”后把当前颜色交给 OnColorChangedListener。同一个对话框可以反复 show，颜色保留上次的选择。
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private OnColorChangedListener listener;
    private int color;
    private View preview;
    private View rowAlpha;
    private SeekBar seekA, seekR, seekG, seekB;
    private EditText etHex;
    /**
     * 正在用程序回写滑块或输入框时为 true，避免两边的监听互相触发
     */
    private boolean syncing = false;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        color = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_color_picker);
        // 宽度为屏幕宽度的80%
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        preview = findViewById(R.id.cp_preview);
        rowAlpha = findViewById(R.id.cp_row_a);
        seekA = findViewById(R.id.cp_seek_a);
        seekR = findViewById(R.id.cp_seek_r);
        seekG = findViewById(R.id.cp_seek_g);
        seekB = findViewById(R.id.cp_seek_b);
        etHex = findViewById(R.id.cp_hex);

        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (syncing) {
                    return;
                }
                color = Color.argb(seekA.getProgress(), seekR.getProgress(), seekG.getProgress(), seekB.getProgress());
                showColor(true, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        seekA.setOnSeekBarChangeListener(seekListener);
        seekR.setOnSeekBarChangeListener(seekListener);
        seekG.setOnSeekBarChangeListener(seekListener);
        seekB.setOnSeekBarChangeListener(seekListener);

        etHex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (syncing) {
                    return;
                }
                // 只接受完整的6位或8位十六进制，输入到一半时不改颜色
                String hex = s.toString().trim().replace("#", "");
                if (!hex.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
                    return;
                }
                long value = Long.parseLong(hex, 16);
                color = hex.length() == 6 ? (int) (0xFF000000L | value) : (int) value;
                showColor(false, true);
            }
        });

        findViewById(R.id.cp_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChanged(color);
                }
                dismiss();
            }
        });
        showColor(true, true);
    }

    /**
     * 把 color 显示到预览块，并按需回写输入框和滑块
     */
    private void showColor(boolean hex, boolean seeks) {
        syncing = true;
        preview.setBackgroundColor(color);
        if (hex) {
            etHex.setText(String.format("#%08X", color));
        }
        if (seeks) {
            seekA.setProgress(Color.alpha(color));
            seekR.setProgress(Color.red(color));
            seekG.setProgress(Color.green(color));
            seekB.setProgress(Color.blue(color));
        }
        syncing = false;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        create();
        rowAlpha.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHexValueEnabled(boolean enabled) {
        create();
        etHex.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
