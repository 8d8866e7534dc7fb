/*
 * Simulates sending feedback. Tapping btn_fk shows a loading indicator and waits two seconds on a
 * Handler. It then hides the indicator, shows a success toast and closes the screen.
 */
package com.solrinix.toolbox.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 问题反馈
 */

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewInject(R.id.et)
    EditText  et;
    /**
     * Keeps this activity so the anonymous Runnable can hand it to Toast.makeText.
     */
    Context   context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("问题反馈");
    }

    @Event({R.id.btn_fk})
    private void onClick(View v){
        if (v.getId()==R.id.btn_fk){
            showLoading();
           // A Handler built with no arguments posts to the looper of the thread running this
           // click handler, which is the UI thread, so the delayed steps may touch views.
           Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    Toast.makeText(context,"反馈成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
            },2000);

        }
    }
}
