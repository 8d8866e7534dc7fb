/*
 * Shows an about screen: after the base-class setup it sets the title bar and fills tv_version
 * with the installed app's version name, or with a fallback message if that lookup fails.
 */
package com.solrinix.toolbox.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.tv_version)
    TextView  tv_version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("关于我们");
        tv_version.setText(getVersion());
    }

    /**
     * Reads versionName from the package manager for this app's own package with no flags; any
     * exception is printed and replaced by the fixed fallback text.
     */
    public String getVersion(){
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "无法获取到版本号";
        }
    }
}
