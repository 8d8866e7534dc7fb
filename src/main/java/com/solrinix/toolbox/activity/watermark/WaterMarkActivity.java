/*
 * Lets the user pick a gallery image, type text and tile that text over the image as a rotated
 * watermark, then save the combined picture. Two seek bars and a colour picker update the
 * textColor, rota and textSize fields. btn_yl hands those fields to Watermark.show2, which paints
 * them as the background of the v_s overlay sized to iv. btn_save then renders the whole content
 * layout, image and overlay together, into a PNG. An image must be chosen first, because content
 * only becomes visible after onActivityResult loads one.
 */
package com.solrinix.toolbox.activity.watermark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;
import com.solrinix.toolbox.utils.ImageUtil;
import com.solrinix.toolbox.view.ColorPickerDialog;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_water_mark)
public class WaterMarkActivity extends BaseActivity {
    /**
     * Request code that ties the gallery intent started from ll_add to its branch in
     * onActivityResult.
     */
    private static final int CHOOSE_IMG = 4;
    @ViewInject(R.id.content)
    RelativeLayout content;
    /**
     * FrameLayout whose background receives the watermark drawable in show2. It is resized there
     * to match iv.
     */
    @ViewInject(R.id.view)
    FrameLayout v_s;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.ll_add)
    LinearLayout ll_add;
    @ViewInject(R.id.tv_zt_val)
    TextView tv_zt_val;
    @ViewInject(R.id.seek_zt)
    SeekBar seek_zt;
    @ViewInject(R.id.tv_xz_val)
    TextView tv_xz_val;
    @ViewInject(R.id.seek_xz)
    SeekBar seek_xz;
    @ViewInject(R.id.view_color)
    View view_color;
    @ViewInject(R.id.et)
    EditText et;
    //当前文字颜色
    int textColor = 0xaecccccc;
    //当前文字旋转角度
    int rota = 15;
    //当前文字大小
    int textSize = 18;
    //图片名称
    String name = "IMG";
    //颜色选取器
    ColorPickerDialog colorPickerDialog;
    //本地图片
    Bitmap bitmap;
    Context context;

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
        setTitle("图片水印");
        // The picker starts at the current textColor. Later choices arrive through the listener
        // set in showDia.
        colorPickerDialog
                = new ColorPickerDialog(this, textColor);
        //字体大小滚动
        seek_zt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the text size in sp. The drawable converts it to
                // pixels when drawing.
                textSize = progress;
                tv_zt_val.setText(textSize + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //旋转角度滚动
        seek_xz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the rotation in degrees applied to the canvas
                // before the text rows are drawn.
                rota = progress;
                tv_xz_val.setText(rota + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Event(value = {R.id.rel_color, R.id.btn_yl, R.id.btn_save, R.id.ll_add})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_color:
                showDia();
                break;
            case R.id.btn_save:
                saveBitmap();

                break;
            case R.id.ll_add:
                // GET_CONTENT with an image MIME type lets a gallery or file picker return an
                // image. The result comes back to onActivityResult under CHOOSE_IMG.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_IMG); // 打开相册
                break;
            case R.id.btn_yl:
                String text = et.getText().toString();
                // Empty text is rejected before drawing, since there would be nothing to tile.
                if ("".equals(text)) {
                    Toast.makeText(context, "请先输入文字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each press builds a fresh drawable from the current colour, angle and size, so
                // settings changed since the last preview take effect. The overlay is sized from
                // iv's width and height at the moment of the press.
                Watermark.getInstance().show2(text, v_s,iv,textColor, rota, textSize);
                break;
        }
    }

    /**
     * 显示拾色器
     */
    private void showDia() {
        // The listener is replaced on every call, so only one is ever registered. It updates both
        // the colour swatch and textColor, which the next preview uses.
        colorPickerDialog.setOnColorChangedListener(
                new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        Log.d("---color", color + "");
                        view_color.setBackgroundColor(color);
                        textColor = color;
                    }
                });
        colorPickerDialog.setAlphaSliderVisible(true);
        colorPickerDialog.setHexValueEnabled(true);
        colorPickerDialog.show();
    }

    /**
     * 保存图片
     */
    private void saveBitmap() {
        try {
            long l = System.currentTimeMillis();
            // The snapshot takes the size of content at save time, so the PNG matches what is on
            // screen rather than the source image's resolution.
            Bitmap mBitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mBitmap);

            // Drawing content renders the chosen image and the watermark overlay together, which
            // is how the watermark ends up in the saved file.
            content.draw(c);
            FileUtils.savePng(context, mBitmap, "watermark", l + ".png");
            Toast.makeText(context, "图片已保存至" + Constants.path + "/watermark 目录下", Toast
                    .LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_IMG:
                if (resultCode == RESULT_OK) {
                    // 判断手机系统版本号
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // 4.4及以上系统使用这个方法处理图片
                        String path = FileUtils.handleImageOnKitKat(context, data);
                        File file = new File(path);
                        name = file.getName();
                        bitmap = BitmapFactory.decodeFile(path);

                        // Revealing content and hiding the add button swaps the placeholder for
                        // the image. INVISIBLE keeps ll_add's space in the layout.
                        content.setVisibility(View.VISIBLE);
                        ll_add.setVisibility(View.INVISIBLE);
                        // xUtils loads the file into iv using the image options that ImageUtil
                        // supplies.
                        x.image().bind(iv, path, ImageUtil.getImageOptionsFitXy());

                    }
                }
                break;
        }
    }
}
