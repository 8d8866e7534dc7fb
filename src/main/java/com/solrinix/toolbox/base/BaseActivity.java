/*
 * Base for the app's screens: onCreate has xUtils inject the @ContentView layout and @ViewInject
 * fields. Subclasses must therefore call super.onCreate before using those fields or the title
 * helpers. The title helpers look up rl_title, iv_back and tv_title by id and do nothing when a
 * layout lacks them. The loading dialog is built on first use and reused afterwards.
 */
package com.solrinix.toolbox.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.solrinix.toolbox.R;

import org.xutils.x;

/**
 * 所有页面的基类：xUtils 注入视图，提供标题栏与加载框
 */
public class BaseActivity extends AppCompatActivity {
    private Dialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    /**
     * 状态栏使用浅色背景、深色图标
     */
    public void setHightLight() {
        // setSystemUiVisibility replaces the whole flag set, so this method and hideBottomUIMenu
        // undo each other's flags and the later call wins.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 标题栏和状态栏的颜色
     *
     * @param colorRes 颜色资源 id
     */
    @Override
    public void setTitleColor(int colorRes) {
        // Resolves the resource id to a color value; passing a color value instead of an id fails
        // the lookup.
        int color = ContextCompat.getColor(this, colorRes);
        getWindow().setStatusBarColor(color);
        View bar = findViewById(R.id.rl_title);
        if (bar != null) {
            bar.setBackgroundColor(color);
        }
    }

    /**
     * 标题栏的返回键关闭页面
     */
    public void setBack() {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView tv = findViewById(R.id.tv_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void showLoading() {
        if (loading == null) {
            loading = new Dialog(this, R.style.DialogScaleStyle);
            loading.setContentView(new ProgressBar(this));
            // Not cancelable, so only hideLoading closes it.
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is already closed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * 隐藏底部导航栏，全屏显示
     */
    public void hideBottomUIMenu() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
