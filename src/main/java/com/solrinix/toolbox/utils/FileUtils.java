package com.solrinix.toolbox.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 把相册返回的 Uri 转换为文件路径
     */
    public static String handleImageOnKitKat(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                return getImagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{id});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getImagePath(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getImagePath(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getImagePath(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 按质量压缩图片，保存至 compress 目录
     *
     * @return 压缩后文件的大小（字节）
     */
    public static long compress(Context context, File file, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        File out = new File(dir("compress"), file.getName());
        save(context, bitmap, out, quality);
        return out.length();
    }

    /**
     * 保存 GIF 的一帧至 gif 目录
     */
    public static void saveGif(Context context, Bitmap bitmap, String name) {
        save(context, bitmap, new File(dir("gif"), name), 100);
    }

    /**
     * 保存为 PNG 至 Constants.path/folder 并通知媒体库
     */
    public static void savePng(Context context, Bitmap bitmap, String folder, String name) throws IOException {
        File out = new File(dir(folder), name);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        ImageUtil.updateImg(context, out);
    }

    private static File dir(String name) {
        File dir = new File(Constants.path + "/" + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void save(Context context, Bitmap bitmap, File out, int quality) {
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageUtil.updateImg(context, out);
    }
}
