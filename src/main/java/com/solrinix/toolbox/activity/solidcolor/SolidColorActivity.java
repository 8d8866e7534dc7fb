/*
 * Lets the user pick a color and saves a full-screen image of it. Tapping the swatch opens the
 * picker dialog, whose callback updates both the color field and the swatch. The save button then
 * fills a bitmap of the display's real size with that field and writes it as a timestamp-named PNG
 * under the solidcolor folder.
 */
package com.solrinix.toolbox.activity.solidcolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;
import com.solrinix.toolbox.view.ColorPickerDialog;


import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 纯色壁纸：选一种颜色，保存一张与屏幕同样大小的纯色图片至 solidcolor 目录
 */
@ContentView(R.layout.activity_solid_color)
public class SolidColorActivity extends BaseActivity {
    @ViewInject(R.id.view_color)
    View view_color;
    Context context;
    /**
     * 当前颜色，与布局中 view_color 的初始背景一致
     */
    int color = Color.WHITE;
    ColorPickerDialog colorPickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("纯色壁纸");
        // Created once, starting from the current color.
        colorPickerDialog = new ColorPickerDialog(this, color);
        colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                // saveBitmap paints this field, not the swatch, so both must change together.
                color = c;
                view_color.setBackgroundColor(c);
            }
        });
        colorPickerDialog.setAlphaSliderVisible(false);
    }

    @Event({R.id.view_color, R.id.btn_save})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_color:
                colorPickerDialog.show();
                break;
            case R.id.btn_save:
                saveBitmap();
                break;
        }
    }

    private void saveBitmap() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics includes the status and navigation bars, giving the full panel size
            // rather than the app window size.
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);

            FileUtils.savePng(context, bitmap, "solidcolor", System.currentTimeMillis() + ".png");
            Toast.makeText(context, "图片已保存至" + Constants.path + "/solidcolor 目录下", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Failures are only logged; the user gets no message.
            e.printStackTrace();
        }
    }
}
