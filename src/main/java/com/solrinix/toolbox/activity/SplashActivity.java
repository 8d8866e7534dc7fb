/*
 * Shows the splash layout with the highlight styling, then at once starts MainActivity and
 * finishes itself, so going back from MainActivity does not return here.
 */
package com.solrinix.toolbox.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHightLight();
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }
}
