package com.solrinix.toolbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 滚动文字：文字从右边进入、向左移出，然后重新从右边进入。每一帧（约16ms）左移 speed 像素。
 */
public class ScrollTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int speed = 4;
    /**
     * 文字已从右边缘向左移动的距离
     */
    private float offset = 0;

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text;
        offset = 0;
        invalidate();
    }

    /**
     * @param size 字号，单位 sp，与 TextView.setTextSize 相同
     */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setScrollTextBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textWidth = paint.measureText(text);
        float x = getWidth() - offset;
        // 垂直居中的基线
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, x, y, paint);
        offset += speed;
        // 整段文字移出左边后从右边重新进入
        if (x + textWidth < 0) {
            offset = 0;
        }
        postInvalidateDelayed(16);
    }
}
