/*
 * HorizontalScrollView that passes each scroll-position change to one optional listener after the
 * framework handles it. Setting a new listener replaces the old one, and null stops forwarding.
 */
package com.solrinix.toolbox.activity.rule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {


    private OnScrollListener onScrollListener = null;

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHorizontalScrollView(Context context) {
        // The shorter constructors chain to the three-argument one, with null attributes and style
        // 0.
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwarding happens after super, so the view's scroll position is already updated.
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);

        }

    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

}
