/*
 * Shows the activity_rule layout, attached through the xUtils @ContentView annotation, and makes
 * the window fullscreen by setting FLAG_FULLSCREEN once the base onCreate has run.
 */
package com.solrinix.toolbox.activity.rule;

import android.os.Bundle;
import android.view.WindowManager;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_rule)
public class RuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
