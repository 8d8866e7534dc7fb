/*
 * Lets the user type text, style it with two seek bars and a color picker, then renders the input
 * view itself into a bitmap and saves it as a PNG. Seek bar moves write into the margin and size
 * fields and apply them to the input straight away. Both color swatches share one picker dialog,
 * and the isBg flag chooses whether a picked color goes to the background or the text. Saving
 * draws the EditText at its current on-screen size, so the image matches what the user sees.
 */
package com.solrinix.toolbox.activity.words2img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;
import com.solrinix.toolbox.view.ColorPickerDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_words2_img)
public class Words2ImgActivity extends BaseActivity{

    @ViewInject(R.id.et_input)
    EditText et_input;

    @ViewInject(R.id.seek_margin)
    SeekBar seek_margin;

    @ViewInject(R.id.seek_size)
    SeekBar seek_size;

    @ViewInject(R.id.view_bg)
    View view_bg;

    @ViewInject(R.id.view_qian)
    View view_qian;

    @ViewInject(R.id.tv_margin_val)
    TextView tv_margin_val;
    @ViewInject(R.id.tv_size_val)
    TextView tv_size_val;

    Context context;

    /**
     * Static, so the last picked text color is shared by every instance in the process; it starts
     * as opaque black in ARGB.
     */
    public static int colorQian = 0xFF000000;
    public static int colorBg = 0xFFFFFFFF;

    /**
     * Set by onClick just before the dialog opens, and read when a color is picked, to route that
     * color to the background or the text.
     */
    boolean isBg = false;

    int size = 30;
    int margin = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    ColorPickerDialog colorPickerDialog;

    private void init() {
        // Kept so the listeners and saveBitmap can reach the activity as a Context.
        context = this;

        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("文字转图片");

        // Adds margin pixels of extra space between lines with a multiplier of 1.0, so the gap
        // grows linearly with the seek bar.
        et_input.setLineSpacing(margin, 1.0f);

        seek_margin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_margin_val.setText(i+"");

                margin = i;
                et_input.setLineSpacing(margin, 1.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_size_val.setText(i+"");

                size = i;
                // The one-argument setTextSize treats the value as scaled pixels, so the saved
                // text size follows the device's font scale.
                et_input.setTextSize(size);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Built once and reused for both swatches; only its listener is swapped on each opening.
        colorPickerDialog = new ColorPickerDialog(this, Color.BLACK);

    }

    /**
     * xUtils routes clicks on these three views to this private method.
     */
    @Event({R.id.btn_save, R.id.view_bg, R.id.view_qian})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_save:
                saveBitmap();
                break;
            case R.id.view_bg:
                isBg = true;
                showDia();
                break;
            case R.id.view_qian:
                isBg = false;
                showDia();
                break;
        }
    }

    private void showDia(){
        colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                Log.d("---color", color+"");
                if(isBg){
                    view_bg.setBackgroundColor(color);
                    // The input also gets the background color, so the drawn bitmap carries it and
                    // not just the swatch.
                    et_input.setBackgroundColor(color);
                    colorBg = color;
                }else {
                    // Text color and its swatch are updated together; colorQian keeps the value
                    // after the dialog closes.
                    et_input.setTextColor(color);
                    view_qian.setBackgroundColor(color);
                    colorQian = color;
                }
            }
        });
        colorPickerDialog.setAlphaSliderVisible(true);
        colorPickerDialog.setHexValueEnabled(true);
        colorPickerDialog.show();
    }

    private void saveBitmap(){
        try{
            // The current time in milliseconds becomes the PNG file name.
            long fileName = System.currentTimeMillis();

            // If the view has not been laid out yet, its width or height is 0, createBitmap
            // throws, and the catch below handles it.
            Bitmap bitmap = Bitmap.createBitmap(et_input.getWidth(), et_input.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Draws the view's background and styled text into the bitmap at its current scroll
            // and size.
            et_input.draw(canvas);

            // Writes the PNG and lets the media library index it so galleries show it.
            FileUtils.savePng(context, bitmap, "words2img", fileName + ".png");
            Toast.makeText(context, "图片已保存至" + Constants.path + "/words2img 目录下",Toast.LENGTH_LONG).show();
        }catch (Exception e){
            // Failures are only printed, so no success toast appears.
            e.printStackTrace();
        }
    }
}
