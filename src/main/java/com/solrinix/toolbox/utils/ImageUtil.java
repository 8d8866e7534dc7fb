package com.solrinix.toolbox.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;

import java.io.File;

public class ImageUtil {

    /**
     * 等比缩放显示
     */
    public static ImageOptions getImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
    }

    /**
     * 拉伸铺满控件显示
     */
    public static ImageOptions getImageOptionsFitXy() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 通知媒体库扫描新保存的图片，相册中即可看到
     */
    public static void updateImg(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
