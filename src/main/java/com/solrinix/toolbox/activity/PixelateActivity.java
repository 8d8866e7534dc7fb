/*
 * Lets the user pick an image, preview it, turn it into a pixelated copy made of circular dots
 * whose cell size comes from a seek bar, and save that copy as a JPEG. A picked image is decoded
 * into the bitmap field and also loaded into the preview. The preview button reads bitmap and
 * size, renders them with the closepixelate library and shows the result in a dialog. The dialog's
 * save button writes the file, then dismisses the dialog through the dialog field. The picked
 * file's name is kept in name and becomes the prefix of the saved file.
 */
package com.solrinix.toolbox.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;
import com.solrinix.toolbox.utils.ImageUtil;

import io.uuddlrlrba.closepixelate.Pixelate;
import io.uuddlrlrba.closepixelate.PixelateLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pixelate)
public class PixelateActivity extends BaseActivity {
    @ViewInject(R.id.tv_xs)
    TextView tv_xs;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.ll_iv)
    LinearLayout ll_iv;
    @ViewInject(R.id.ll_add)
    LinearLayout ll_add;
    @ViewInject(R.id.seek)
    SeekBar seek;
    /**
     * Cell size for the pixelate layer. It stays 15 until the seek bar is first moved.
     */
    int size = 15;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int CHOOSE_IMG = 5;
    Context context;
    /**
     * Full-size decode of the last picked image. It is null until an image is picked, or if
     * decoding returns null, and the preview button checks for that.
     */
    Bitmap bitmap;
    /**
     * Prefix for saved files, replaced by the picked file's name including its extension. Example:
     * picking cat.png and saving at millisecond 12345 gives cat.png12345.jpg.
     */
    String name = "IMG";
    /**
     * Kept as a field so the save listener, which is created before the dialog exists, can dismiss
     * it. create runs before show, so the field is set before any click can happen.
     */
    Dialog dialog = null;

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
        setTitle("图片像素化");
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, so at 0 it reads 0 while the stored size is 1.
                tv_xs.setText(progress + "");
                // Progress can reach 0, but a cell needs at least one pixel, so 1 is the smallest
                // size handed to the pixelate layer.
                size = Math.max(1, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Event(value = {R.id.tv_s, R.id.btn_yl, R.id.ll_add})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add:
            case R.id.tv_s:
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_IMG);
                break;
            case R.id.btn_yl:
                if (bitmap == null) {
                    Toast.makeText(context, "请先选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    pixelate(bitmap, size);
                }
                break;
        }
    }

    /**
     * The bitmap parameter shadows the field. The single Circle layer uses the same size value for
     * both its resolution and its dot size.
     */
    private void pixelate(final Bitmap bitmap, int size) {
        PixelateLayer[] layers = new PixelateLayer[1];
        layers[0] = new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                .setResolution(size)
                .setSize(size)
                .setResolution(size)
                .build();
        // pixelated is final so the save button's listener can capture it.
        final Bitmap pixelated = Pixelate.fromBitmap(bitmap, layers);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.pixelate_dialog_item, null);
        Button btnSave = dialogView.findViewById(R.id.btn_save);
        ImageView ivDialog = dialogView.findViewById(R.id.iv);
        ivDialog.setImageBitmap(pixelated);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(pixelated);
                dialog.dismiss();
            }
        });
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.show();
    }

    public void save(Bitmap bitmap) {
        long time = System.currentTimeMillis();
        // The file name uses the current millisecond time, so repeated saves of one source get
        // different names. mkdirs also creates Constants.path itself if it is missing.
        final String file = Constants.path + "/pixelate/" + name + time + ".jpg";
        File mFile = new File(Constants.path + "/pixelate");
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // If opening the file fails only the stack trace is printed, with no message shown to
            // the user.
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The stream is closed before updateImg, so
            // the file is fully written when it is passed on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            ImageUtil.updateImg(context, new File(file));
            Toast.makeText(this, "图片已保存至" + Constants.path + "/pixelate 目录下", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, leaving the previous image, name and bitmap in
        // place.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_IMG:
                if (resultCode == RESULT_OK) {
                    //判断手机系统版本号
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4及以上系统使用这个办法处理照片
                        try {
                            // If resolving the path, building the File or decoding throws, the
                            // catch only prints the trace, and the earlier selection stays.
                            String imgPath = FileUtils.handleImageOnKitKat(context, data);
                            File img = new File(imgPath);
                            name = img.getName();
                            // The full-size decode kept for pixelating is separate from the
                            // preview, which xUtils loads below using ImageUtil's options.
                            bitmap = BitmapFactory.decodeFile(imgPath);
                            ll_iv.setVisibility(View.VISIBLE);
                            // INVISIBLE hides the add area but keeps its space in the layout.
                            ll_add.setVisibility(View.INVISIBLE);
                            x.image().bind(iv, imgPath, ImageUtil.getImageOptions());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
}
