/*
 * Profile screen whose rows each open another screen. Both agreement rows open the same
 * AgreementActivity and differ only in the int extra "type".
 */
package com.solrinix.toolbox.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 我的
 */
@ContentView(R.layout.activity_mine)
public class MineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("我的");
    }

    /**
     * xUtils binds this method to exactly the five rows listed, and each has a case below.
     */
    @Event({R.id.rel_vip, R.id.rel_fk, R.id.rel_about, R.id.rel_fw, R.id.rel_ys})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_vip:
                startActivity(new Intent(this, VipActivity.class));
                break;
            case R.id.rel_fk:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rel_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.rel_fw:
                // type 1 is sent for rel_fw and type 2 for rel_ys, so these keys and values must
                // match what AgreementActivity expects.
                startActivity(new Intent(this, AgreementActivity.class).putExtra("type", 1));
                break;
            case R.id.rel_ys:
                startActivity(new Intent(this, AgreementActivity.class).putExtra("type", 2));
                break;
        }
    }
}
