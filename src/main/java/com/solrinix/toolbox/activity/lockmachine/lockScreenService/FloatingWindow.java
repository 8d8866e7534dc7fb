/*
 * Full-screen overlay that covers the phone during focus mode until a countdown ends or the
 * matching code is entered. One instance is kept in a static field; its view and window parameters
 * are built once in the constructor. showFlaotWindow and hideFloatWindow only add or remove that
 * same view, guarded by whether it has a parent. Both the unlock path and the countdown end write
 * finished_time 0 into row 0 of the lock time table through the content provider before hiding,
 * and mIsLocking tracks whether the view is attached.
 */
package com.solrinix.toolbox.activity.lockmachine.lockScreenService;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.activity.MainActivity;
import com.solrinix.toolbox.activity.lockmachine.GlobalConstant;
import com.solrinix.toolbox.activity.lockmachine.lockScreenService.view.CountdownTextView;
import com.solrinix.toolbox.activity.lockmachine.util.SystemUtil;
import com.solrinix.toolbox.activity.lockmachine.view.ActivationCodeBox;

import java.util.ArrayList;
import java.util.List;

public class FloatingWindow {

    /**
     * Created on the first getInstance call and then reused, so the context from that first call
     * is the one used for every later show and hide.
     */
    private static FloatingWindow floatingWindow;

    private View mFloatLayout;
    private WindowManager.LayoutParams mWindowParams;
    private WindowManager mWindowManger;

    private Context mContext;
    private boolean mIsLocking = false;

    private CountdownTextView countdownTextView;


    private FloatingWindow(Context context) {
        this.mContext = context;

        initFloatWindow();
    }

    public static FloatingWindow getInstance(Context context) {
        if (floatingWindow == null) {
            floatingWindow = new FloatingWindow(context);
        }
        return floatingWindow;
    }

    private void initFloatWindow() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (inflater == null) {
            return;
        }
        mFloatLayout = inflater.inflate(R.layout.floating_view, null);

        countdownTextView = mFloatLayout.findViewById(R.id.countdown_view);

        //init views
        List<View> tvs = new ArrayList<>();
        // Order matters: indexes 0 to 9 are the digit keys, 10 deletes and 11 clears, as the
        // listener loop below reads them.
        tvs.add(mFloatLayout.findViewById(R.id.tv0));
        tvs.add(mFloatLayout.findViewById(R.id.tv1));
        tvs.add(mFloatLayout.findViewById(R.id.tv2));
        tvs.add(mFloatLayout.findViewById(R.id.tv3));
        tvs.add(mFloatLayout.findViewById(R.id.tv4));
        tvs.add(mFloatLayout.findViewById(R.id.tv5));
        tvs.add(mFloatLayout.findViewById(R.id.tv6));
        tvs.add(mFloatLayout.findViewById(R.id.tv7));
        tvs.add(mFloatLayout.findViewById(R.id.tv8));
        tvs.add(mFloatLayout.findViewById(R.id.tv9));
        tvs.add(mFloatLayout.findViewById(R.id.tv10));
        tvs.add(mFloatLayout.findViewById(R.id.tv11));




        ActivationCodeBox activationCodeBox = mFloatLayout.findViewById(R.id.activationCode);

        // A one-element array, so the anonymous listeners can replace the shared buffer string.
        final String[] inputBuffer = {""};


        //set monitor
        for (int i = 0; i < 12; i++) {
            final int finalI = i;
            tvs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, with buffer 123, delete gives 12 and digit 4 then gives 124;
                    // delete on an empty buffer leaves it empty.
                    if (finalI == 10){
                        //del
                        if (inputBuffer[0].length() != 0){
                            inputBuffer[0] = inputBuffer[0].substring(0,inputBuffer[0].length() - 1);
                        }
                    }else if (finalI == 11){
                        //reset
                        inputBuffer[0] = "";
                    }else {
                        //input
                        inputBuffer[0] += finalI;
                    }
                    Log.d("---",inputBuffer[0]);
                    // Every key press pushes the whole buffer to the code box, so the box always
                    // shows the current input.
                    activationCodeBox.setEtCode(inputBuffer[0]);
                }
            });
        }

        // 挂断关闭按钮事件
        ImageButton btnCall = mFloatLayout.findViewById(R.id.iv_call);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status bar is collapsed and the overlay removed before the dialer starts, so
                // the dialer can be seen; the overlay stays off until showFlaotWindow is called
                // again.
                SystemUtil.collapseStatusBar(mContext);
                hideFloatWindow();

                startCallApplicationTwice();
            }
        });

        activationCodeBox.setInputCompleteListener(new ActivationCodeBox.InputCompleteListener() {
            @Override
            public void inputComplete(String s) {
                // Only this exact string unlocks; any other completed input shows an error toast
                // and leaves the overlay up.
                if ("1234".equals(s)){
                    // 停止锁屏
                    ContentValues values = new ContentValues();
                    values.put("finished_time",0);
                    // Sets finished_time to 0 in row 0 through the provider's update, the same
                    // reset the countdown end performs.
                    mContext.getContentResolver().update(Uri.parse(GlobalConstant.LOCK_TIME_URI),
                            values,"_id=0",null);
                    hideFloatWindow();
                    // 解锁后回到主界面
                    Intent i = new Intent(mContext, MainActivity.class);
                    // NEW_TASK is needed because mContext may not be an activity, and starting an
                    // activity from a non-activity context requires it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }else {
                    Toast.makeText(mContext, "密码错误！", Toast.LENGTH_SHORT).show();
                }
                // Right or wrong, the buffer and the shown code are cleared, so the next attempt
                // starts empty.
                inputBuffer[0] = "";
                activationCodeBox.setEtCode(inputBuffer[0]);
            }
        });

        /*
        新增 mFloatLayout相关参数到windowManager中
         */
        mWindowParams = new WindowManager.LayoutParams();
        mWindowManger = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // TYPE_APPLICATION_OVERLAY from Android 8.0 on, where apps may no longer add system alert
        // windows; older versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0新特性
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        mWindowParams.format = PixelFormat.RGBA_8888;

        // 设置不可聚焦
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWindowParams.gravity = Gravity.START | Gravity.TOP;

        // MATCH_PARENT in both directions, so the overlay covers the whole screen.
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;

    }

    /**
     * 显示 或在点亮屏幕后重新显示
     */
    public void showFlaotWindow(long timer) {
        // 添加新的View到 WindowManager
        if (mFloatLayout.getParent() == null) {
            // 设置状态，维持
            mIsLocking = true;

            // Reached only while the view is not attached, so a repeated call during a lock
            // neither adds the view twice nor restarts the countdown.
            DisplayMetrics currentMetrics = new DisplayMetrics();
            mWindowManger.getDefaultDisplay().getMetrics(currentMetrics);
            mWindowParams.x = currentMetrics.widthPixels;
            mWindowParams.y = currentMetrics.heightPixels;

            mWindowManger.addView(mFloatLayout, mWindowParams);

            // The countdown restarts with the given timer every time the view is added; the
            // countdown view determines the timer's unit.
            countdownTextView.start(timer, new CountdownTextView.ICountDone() {
                // 倒计时完成事件
                @Override
                public void timeup() {
                    // 关闭锁屏悬浮窗
                    ContentValues values = new ContentValues();
                    values.put("finished_time",0);
                    mContext.getContentResolver().update(Uri.parse(GlobalConstant.LOCK_TIME_URI),
                            values,"_id=0",null);
                    hideFloatWindow();
                }
            });
        }
    }

    /**
     * 移除显示
     */
    public void hideFloatWindow() {
        // Skipped when the view is already removed, so a second call, for example from timeup
        // after an unlock, does nothing. The countdown is stopped before the view is removed.
        if (mFloatLayout.getParent() != null) {
            countdownTextView.stop();
            mWindowManger.removeView(mFloatLayout);

            // 取消状态，解除维持
            mIsLocking = false;
        }
    }


    /**
     * 快速启动打电话功能
     */
    private void startCallApplication() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);

        // Targets the contacts app's dialer activity by explicit class name; startActivity throws
        // ActivityNotFoundException if no such activity exists.
        callIntent.setClassName("com.android.contacts", "com.android.contacts.DialtactsActivity");
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (mContext != null) {
            mContext.startActivity(callIntent);
        }
    }

    /**
     * 启动打电话界面
     */
    private void startCallApplicationTwice() {
        startCallApplication();
    }

    /**
     * True from the moment the overlay is added until it is removed.
     */
    public boolean ismIsLocking() {
        return mIsLocking;
    }
}
