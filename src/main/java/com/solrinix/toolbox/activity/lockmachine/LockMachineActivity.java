/*
 * Screen that turns the focus-mode lock on. Turning the switch on first checks for the overlay and
 * accessibility permissions; if either is missing, the switch is reset and a dialog leads the user
 * through granting them. With both granted, the lock starts through SjUtil with the hour and
 * minute held in sh and sm, and a duration is asked for first when both are still 0. Clicking the
 * row lets a duration be picked ahead of time without starting the lock. A full wake lock is held
 * from onResume to onPause.
 */
package com.solrinix.toolbox.activity.lockmachine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.activity.lockmachine.lockScreenService.LockScreenAccessibilityService;
import com.solrinix.toolbox.activity.lockmachine.util.LogUtil;
import com.solrinix.toolbox.activity.lockmachine.util.SjUtil;
import com.solrinix.toolbox.activity.lockmachine.view.CustomDialog;
import com.solrinix.toolbox.activity.lockmachine.view.PickView;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lock_machine)
public class LockMachineActivity extends BaseActivity {

    /**
     * Request code that links the overlay settings screen opened in requestOverlayPermission to
     * its result in onActivityResult.
     */
    private int REQUEST_OVERLAY = 163;
    Context context;

    /**
     * Created once in init and stays null if the power service is unavailable, which is why
     * onResume and onPause check it before use.
     */
    PowerManager.WakeLock mWakeLock;


    PickView pickView = new PickView();
    /**
     * sm and sh hold the minute and hour last returned by the picker; both at 0 means no duration
     * has been picked yet.
     */
    int sm = 0;
    int sh = 0;

    @ViewInject(R.id.switch_open_check)
    Switch switch_open_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.init();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void init() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            // FULL_WAKE_LOCK keeps the screen and keyboard lit while held; it is only acquired in
            // onResume, not here.
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        // Kept in a field so the anonymous listeners below can build dialogs and pickers with it.
        context = this;

        setTitleColor(R.color.white);
        setBack();
        setTitle("专注模式");

        // Only turning the switch on runs code here; turning it off does nothing in this listener,
        // so it does not stop a lock that is already running.
        switch_open_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!checkPermission()) {
                        // Reset before the dialog shows, so the switch never stays on while a
                        // permission is missing.
                        switch_open_check.setChecked(false);
                        new CustomDialog(context).builder()
                                .setTitle("权限")
                                .setMsg("锁机器功能需要申请手机权限")
                                .setPositiveButton("去授权", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestOverlayPermission();
                                    }
                                })
                                .show();
                    } else {
                        // With no duration picked yet, the picker opens and the lock starts from
                        // its callback; otherwise the stored duration is used at once. For
                        // example, after picking 1 h 30 min on the row, the switch starts a 1:30
                        // lock without asking again.
                        if (sm == 0 && sh == 0) {
                            pickView.pickTimeShow(context, new PickView.PickRes2() {
                                @Override
                                public void onRes(int hour, int minute) {
                                    sh = hour;
                                    sm = minute;
                                    new SjUtil(LockMachineActivity.this).startLockScreen(sh, sm);
                                }
                            });
                        } else {
                            new SjUtil(LockMachineActivity.this).startLockScreen(sh, sm);
                        }
                    }
                }
            }
        });
    }

    /**
     * Picking here only stores the duration; the lock itself still waits for the switch to be
     * turned on.
     */
    @Event(R.id.rel_sjsc)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_sjsc:
                pickView.pickTimeShow(this, new PickView.PickRes2() {
                    @Override
                    public void onRes(int hour, int minute) {
                        sh = hour;
                        sm = minute;
                    }
                });
                break;
        }

    }

    // ============================================= 下面是权限相关的一些东西 ==============================================

    /**
     * 检查当前开启锁机器所需要的权限是否已经正确获取 <br/>
     * 达到后即可开启锁机器
     *
     * @return true `表示权限以获取` / flase `表示权限未获取`
     */
    private boolean checkPermission() {

        // Overlay permission is only checked from Android 6.0 (API 23) on, because earlier
        // versions grant it at install; below that, only accessibility decides the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 悬浮权限
            if (!Settings.canDrawOverlays(this)) {
                return false;
            }
        }

        // 无障碍权限
        if (!isAccessibilitySettingsOn(this)) {
            return false;
        }

        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null){
            // Acquired on every resume and released on every pause, so the screen stays on only
            // while this screen is shown.
            mWakeLock.acquire();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // isHeld keeps release from running on a lock that is not held, which would throw.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Android 6.0后 需要申请悬浮权限
     */
    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 用户已授权后不会重新进入
            if (!Settings.canDrawOverlays(this)) {
                // The result comes back in onActivityResult, which then moves on to the
                // accessibility step; returning here keeps both settings screens from opening at
                // once.
                startActivityForResult(new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())),
                        REQUEST_OVERLAY);
                return;
            } else {
                LogUtil.w("---", "draw overlay permisson is permitted");
            }
        }
        // Reached when the overlay permission is already granted, or when the device is below
        // Android 6.0.
        requestAccessibilityPermission();
    }

    /**
     * 以下申请无障碍权限，并需要手动在设置里的无障碍分类里打开锁机器的辅助功能
     */
    private void requestAccessibilityPermission() {
        if (!isAccessibilitySettingsOn(LockMachineActivity.this)) {
            // Opens only the general accessibility settings list; the user must find and enable
            // the service there, and nothing is reported back when they return.
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }


    /**
     * 检测无障碍服务是否开启
     * Check if Accessibility Service is enabled.
     *
     * @param mContext
     * @return <pre>true</pre> if Accessibility Service is ON, otherwise <pre>false</pre>
     */
    private boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;

        // Component name in package/class form, the same form the enabled services setting uses
        // for each entry.
        final String service = getPackageName() + "/" + LockScreenAccessibilityService.class.getCanonicalName();
        try {
            // If the setting is missing, the exception is only logged and accessibilityEnabled
            // stays 0, so the method returns false.
            accessibilityEnabled = Settings.Secure.getInt(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("---", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("---", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        // The enabled services setting is one string of component names separated by colons, split
        // here one entry at a time.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v("---", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v("---", "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    // Entries are compared with case ignored, and the first match ends the search
                    // with true.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v("---", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v("---", "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // The settings screen always returns cancelled, so the permission itself is checked.
            // Without it only a toast shows and the accessibility step is skipped.
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(context, "不同意权限此功能无法正常使用", Toast.LENGTH_SHORT).show();
            } else {
                requestAccessibilityPermission();
            }
        }
    }

}
