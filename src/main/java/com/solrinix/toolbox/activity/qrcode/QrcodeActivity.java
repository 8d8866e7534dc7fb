/*
 * Generates a QR code from the typed text, shows it and writes it to storage. The save button
 * checks the text, and createQrcode encodes it into a 600×600 bitmap. That bitmap is set on iv,
 * then saveBitmap writes it as a timestamp-named PNG under the qrcode folder. Any exception from
 * encoding or saving ends in a failure toast.
 */
package com.solrinix.toolbox.activity.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 文字生成二维码：生成的图片显示在 iv 中并保存至 qrcode 目录
 */
@ContentView(R.layout.activity_qrcode)
public class QrcodeActivity extends BaseActivity {
    @ViewInject(R.id.et_input)
    EditText et_input;
    @ViewInject(R.id.iv)
    ImageView iv;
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
        setTitle("二维码生成");
    }

    @Event({R.id.btn_save})
    private void onClick(View view) {
        String s = et_input.getText().toString();
        // Only an empty field is refused; whitespace-only text is still encoded.
        if ("".equals(s)) {
            Toast.makeText(context, "请输入要生成二维码的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Bitmap bitmap = createQrcode(s, 600);
            iv.setImageBitmap(bitmap);
            // The code is displayed before saving, so a failed save still leaves it on screen
            // alongside the failure toast.
            saveBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "二维码生成失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * UTF-8 编码，黑色模块白色底，size×size 像素
     */
    private Bitmap createQrcode(String text, int size) throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Gives a one-module white border around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row: with size 600, the module at x=5, y=2 lands at
                // index 2*600+5 = 1205.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    private void saveBitmap(Bitmap bitmap) throws Exception {
        // Millisecond timestamp names keep each save as a separate file.
        FileUtils.savePng(context, bitmap, "qrcode", System.currentTimeMillis() + ".png");
        Toast.makeText(context, "图片已保存至" + Constants.path + "/qrcode 目录下", Toast.LENGTH_LONG).show();
    }
}
