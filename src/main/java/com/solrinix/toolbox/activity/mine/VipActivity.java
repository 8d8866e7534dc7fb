/*
 * Lets the user pick one of four VIP options. Each row, rel1 to rel4, has a matching marker image,
 * iv1 to iv4. A tap on a row first hides all four markers and then shows only that row's marker,
 * so after a row tap exactly one marker is visible.
 */
package com.solrinix.toolbox.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的vip
 */
@ContentView(R.layout.activity_vip)
public class VipActivity extends BaseActivity {
  @ViewInject(R.id.iv1)
  ImageView iv1;
  @ViewInject(R.id.iv2)
  ImageView iv2;
  @ViewInject(R.id.iv3)
  ImageView iv3;
  @ViewInject(R.id.iv4)
  ImageView iv4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHightLight();
        setTitleColor(R.color.vip_head);
        setBack();
    }

    @Event({R.id.rel1,R.id.rel2,R.id.rel3,R.id.rel4,R.id.iv_back})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.rel1:
                setComomn();
                iv1.setVisibility(View.VISIBLE);
                break;
            case R.id.rel2:
                setComomn();
                iv2.setVisibility(View.VISIBLE);
                break;
            case R.id.rel3:
                setComomn();
                iv3.setVisibility(View.VISIBLE);
                break;
            case R.id.rel4:
                setComomn();
                iv4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets every marker to INVISIBLE, which keeps its space in the layout so the rows do not
     * shift; for example, tapping rel3 runs this and then shows iv3.
     */
    private void setComomn(){
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv4.setVisibility(View.INVISIBLE);
    }
}
