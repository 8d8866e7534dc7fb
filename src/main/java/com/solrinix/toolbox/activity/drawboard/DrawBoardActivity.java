/*
 * Shows the activity_draw_board layout, injected through the xUtils ContentView annotation, and
 * adds nothing beyond the setup done in super.onCreate.
 */
package com.solrinix.toolbox.activity.drawboard;

import android.os.Bundle;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_draw_board)
public class DrawBoardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
