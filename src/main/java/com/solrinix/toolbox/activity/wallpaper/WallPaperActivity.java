/*
 * Shows the device's current wallpaper and lets the user save it as a PNG. Pressing btn_save reads
 * the wallpaper into the shared bm field and reveals rel_iv. Pressing tv_save then writes bm to
 * disk, so the two buttons are meant to be used in that order.
 */
package com.solrinix.toolbox.activity.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wall_paper)
public class WallPaperActivity extends BaseActivity {
    @ViewInject(R.id.iv)
    ImageView iv;
    /**
     * Wallpaper bitmap, set only by get(). saveBitmap reads it, so it stays null until btn_save
     * has been pressed.
     */
    Bitmap bm;
    @ViewInject(R.id.rel_iv)
    RelativeLayout rel_iv;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("获取屏幕壁纸");
    }

    @Event(value = {R.id.tv_save, R.id.btn_save})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                get();
                break;
            case R.id.tv_save:
                saveBitmap(bm);
                break;
        }
    }

    private void get() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
        // The cast expects the wallpaper drawable to be a BitmapDrawable, so its bitmap can be
        // read directly.
        BitmapDrawable wallpaperDrawable = (BitmapDrawable)wallpaperManager.getDrawable();
        bm = wallpaperDrawable.getBitmap();
        iv.setImageBitmap(bm);
        // rel_iv, the preview area, is only shown once an image has been loaded.
        rel_iv.setVisibility(View.VISIBLE);
    }

    /**
     * 保存bitmap
     *
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap) {
        try {
            // The millisecond timestamp becomes the file name, so repeated saves create new files
            // rather than overwriting earlier ones.
            long l = System.currentTimeMillis();
            String path = Constants.path + "/livewallpaper/" + l + ".png";
            File parent = new File(Constants.path + "/livewallpaper");
            // mkdirs creates every missing directory in Constants.path/livewallpaper before the
            // stream opens, because FileOutputStream does not create parent folders.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(new File(path));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);//将bitmap压缩保存
            out.flush();
            out.close();
            ImageUtil.updateImg(mContext, new File(path));
            Toast.makeText(mContext, "图片已保存至" + Constants.path + "/livewallpaper 目录下", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
