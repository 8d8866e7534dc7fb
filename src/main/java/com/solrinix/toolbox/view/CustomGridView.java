/*
 * Grid view that measures itself tall enough to show every row, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.solrinix.toolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @ClassName : CustomGridView
 * @Description : 自定义解决GridView与ScrollView冲突
 **/
public class CustomGridView extends GridView {
    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30-bit size field of a
        // MeasureSpec, so AT_MOST lets the rows take all the height they need.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            //解决与scrollView等的嵌套冲突：宽固定，高写大一点，设置不滚动
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
