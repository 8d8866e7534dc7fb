/*
 * Gets camera permission and then opens the system live-wallpaper preview for
 * CameraWallpaperService. The button either requests the permission or, if it is already granted,
 * calls setWallpaper. onRequestPermissionsResult calls setWallpaper on a grant and shows a toast
 * on denial, so setWallpaper only runs with the permission held.
 */
package com.solrinix.toolbox.activity.transwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 透明壁纸：打开系统的动态壁纸预览，设置本应用的相机壁纸 CameraWallpaperService。
 * 壁纸服务自己不能申请权限，所以先在这里申请相机权限。
 */
@ContentView(R.layout.activity_trans_wall_paper)
public class TransWallPaperActivity extends BaseActivity {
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
        setTitle("透明壁纸");
    }

    @Event({R.id.btn_set})
    private void onClick(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            setWallpaper();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // grantResults can be empty when the request is interrupted, which counts as a denial
            // here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper();
            } else {
                Toast.makeText(context, "你拒绝了相机权限，无法设置透明壁纸！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setWallpaper() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The component extra makes the system preview this app's wallpaper directly; the user
        // still confirms it there.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, CameraWallpaperService.class));
        startActivity(intent);
    }
}
