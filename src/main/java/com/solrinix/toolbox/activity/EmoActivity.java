/*
 * Lets the user pick a gallery image and builds a copy that is taller by a white band, with the
 * typed caption centered in that band. The copy is saved as a PNG and shown. The picked image
 * stays in the bitmap field from onActivityResult until it is replaced. The save button combines
 * it with the EditText text through drawText and then saveBitmap.
 */
package com.solrinix.toolbox.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;


import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 表情包制作：在选中图片的下方加一条白底，居中写上配文，保存至 emo 目录
 */
@ContentView(R.layout.activity_emo)
public class EmoActivity extends BaseActivity {
    /**
     * Request code that links the gallery pick started in onClick to the branch in
     * onActivityResult.
     */
    private static final int CHOOSE_IMG = 4;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.et_text)
    EditText et_text;
    Context context;
    Bitmap bitmap;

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
        setTitle("表情包制作");
    }

    @Event({R.id.btn_pick, R.id.btn_save})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_IMG);
                break;
            case R.id.btn_save:
                String text = et_text.getText().toString();
                // The image check comes before the caption check, so with neither present only the
                // image prompt appears.
                if (bitmap == null) {
                    Toast.makeText(context, "请先选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(text)) {
                    Toast.makeText(context, "请输入配文", Toast.LENGTH_SHORT).show();
                    return;
                }
                // drawText leaves the source untouched and returns a new bitmap, so saving twice
                // with different captions gives two separate files.
                saveBitmap(drawText(bitmap, text));
                break;
        }
    }

    /**
     * 字号为图片宽度的十分之一，白底高两个字号
     */
    private Bitmap drawText(Bitmap src, String text) {
        // Font size and band height scale with the width: a 500 px wide image gives 50 px text and
        // a 100 px band, so the output is 100 px taller.
        float size = src.getWidth() / 10f;
        int band = (int) (size * 2);
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight() + band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Filling white first and then drawing the source at the top leaves only the band below it
        // white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        // 基线放在白底中线下方，使文字在白底中垂直居中
        float baseline = src.getHeight() + band / 2f - (paint.ascent() + paint.descent()) / 2;
        // Center alignment makes x the text's midpoint. With a 400 px source, a 100 px band,
        // ascent -46 and descent 12, the baseline is 467, so the glyphs span 421 to 479 around the
        // band middle at 450.
        canvas.drawText(text, src.getWidth() / 2f, baseline, paint);
        return out;
    }

    private void saveBitmap(Bitmap bmp) {
        try {
            // The file is named after the current time in milliseconds. The preview and toast
            // follow only if savePng returns without throwing; otherwise only the stack trace is
            // printed.
            FileUtils.savePng(context, bmp, "emo", System.currentTimeMillis() + ".png");
            iv.setImageBitmap(bmp);
            Toast.makeText(context, "图片已保存至" + Constants.path + "/emo 目录下", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_IMG && resultCode == RESULT_OK) {
            bitmap = BitmapFactory.decodeFile(FileUtils.handleImageOnKitKat(context, data));
            iv.setImageBitmap(bitmap);
        }
    }
}
