/*
 * Night-mode screen that adds a full-screen black view above other apps and adjusts its alpha. The
 * overlay view and strength are static, so they outlive the activity, and init rebuilds the switch
 * and bar from them. Turning the switch on without overlay permission opens the system settings
 * page. Once permission is there, onActivityResult turns the switch on again, which re-enters the
 * listener and calls showOverlay.
 */
package com.solrinix.toolbox.activity.nightmode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 夜间模式：开关打开后在整个屏幕上盖一层半透明黑色遮罩，强度条调节遮罩的深浅
 */
@ContentView(R.layout.activity_night_mode)
public class NightModeActivity extends BaseActivity {
    /**
     * Request code for the overlay permission screen, checked in onActivityResult.
     */
    private int REQUEST_OVERLAY = 163;
    /**
     * 遮罩加在应用的 WindowManager 上，离开本页后仍然生效，所以放在静态字段里；关闭时为 null
     */
    static View overlay;
    /**
     * 遮罩的不透明度 0-200，与布局中 seek_alpha 的初始进度一致
     */
    static int strength = 100;

    @ViewInject(R.id.switch_night)
    Switch switch_night;
    @ViewInject(R.id.seek_alpha)
    SeekBar seek_alpha;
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
        setTitle("夜间模式");

        // Both controls are restored before their listeners are attached. Restoring an active
        // overlay therefore adds no second view, and the bar does not rewrite strength.
        seek_alpha.setProgress(strength);
        switch_night.setChecked(overlay != null);
        switch_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                        // 没有悬浮窗权限时把开关拨回去，去设置页授权，回来后在 onActivityResult 中打开
                        switch_night.setChecked(false);
                        startActivityForResult(new Intent(
                                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName())),
                                REQUEST_OVERLAY);
                        return;
                    }
                    showOverlay();
                } else {
                    hideOverlay();
                }
            }
        });
        seek_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                strength = progress;
                if (overlay != null) {
                    // The bar value is used directly as alpha out of 255, so the default of 100
                    // gives about 39 percent black.
                    overlay.setBackgroundColor(Color.argb(strength, 0, 0, 0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void showOverlay() {
        // The application context and its WindowManager keep the view independent of this
        // activity's window, so hideOverlay removes it through the same source.
        Context app = getApplicationContext();
        WindowManager wm = (WindowManager) app.getSystemService(WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY is required from Android O onward; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // 不接收触摸和焦点，点击会穿透遮罩到下面的界面
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        overlay = new View(app);
        overlay.setBackgroundColor(Color.argb(strength, 0, 0, 0));
        wm.addView(overlay, params);
    }

    private void hideOverlay() {
        if (overlay != null) {
            WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
            wm.removeView(overlay);
            // Clearing the field is what lets the switch show the off state when the screen is
            // opened again.
            overlay = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // 设置页不一定返回 RESULT_OK，以权限本身为准
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                Toast.makeText(context, "不同意权限此功能无法正常使用", Toast.LENGTH_SHORT).show();
            } else {
                switch_night.setChecked(true);
            }
        }
    }
}
