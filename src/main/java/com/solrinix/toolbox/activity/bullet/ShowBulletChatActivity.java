/*
 * Full-screen display of the banner set up in BulletChatActivity. It reads that class's static
 * fields once in init, shows either the static TextView or the scrolling ScrollTextView according
 * to isJz, hides the other one and applies the text, size and colours. It then hides the bottom
 * system UI.
 */
package com.solrinix.toolbox.activity.bullet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.view.ScrollTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_show_bullet_chat)
public class ShowBulletChatActivity extends BaseActivity {
@ViewInject(R.id.scrollView)
    ScrollTextView scrollView;
@ViewInject(R.id.tv_jz)
    TextView tv_jz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        hideBottomUIMenu();
    }

    private void init() {
        if (BulletChatActivity.isJz){
            tv_jz.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            tv_jz.setText(BulletChatActivity.tv);
            tv_jz.setTextColor(BulletChatActivity.colorQian);
            tv_jz.setBackgroundColor(BulletChatActivity.colorBg);
            tv_jz.setTextSize(BulletChatActivity.tvSize);
        }else {
            scrollView.setVisibility(View.VISIBLE);
            tv_jz.setVisibility(View.GONE);
            scrollView.setText(BulletChatActivity.tv);
            scrollView.setTextSize(BulletChatActivity.tvSize);
            scrollView.setTextColor(BulletChatActivity.colorQian);
            scrollView.setScrollTextBackgroundColor(BulletChatActivity.colorBg);
            // The stored speed is offset by 4, so seek progress 0 gives speed 4 and progress 3
            // gives 7.
            scrollView.setSpeed(BulletChatActivity.tvSd+4);
        }

    }
}
