/*
 * Abstract base for a scrollable ruler view: it holds the shared scale state, draws in a fixed
 * order and animates scrolling through a Scroller. Construction sets defaults for a range of 0 to
 * 300 with 15-pixel tick spacing, then calls initView so a subclass can size itself from them.
 * Each onDraw creates one Paint and passes it to drawLine, drawScale and drawScalePointer in that
 * order, so settings one step changes carry into later steps of the same frame. Movement goes
 * through smoothScrollBy, and computeScroll copies the Scroller position to the view until the
 * animation ends.
 */
package com.solrinix.toolbox.activity.rule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.solrinix.toolbox.R;

public abstract class BaseScaleView extends View {

    /**
     * 刻度尺视图宽度
     */
    protected int mViewWidth;
    /**
     * 刻度尺视图高度
     */
    protected int mViewHeight;
    /**
     * 控件测量宽度，不能与mViewWidth混淆
     */
    protected int mScrollViewWidth;
    /**
     * 刻度尺最小值
     */
    protected int mScaleMin;
    /**
     * 刻度尺最大值
     */
    protected int mScaleMax;
    /**
     * 刻度尺刻度高度
     */
    protected int mScaleHeight;
    /**
     * 刻度尺标记数值高度
     */
    protected int mScaleNumHeight;
    /**
     * 刻度尺刻度间距
     */
    protected int mScaleSpace;
    /**
     * 初始中间刻度值
     */
    protected int mInitMiddleScalePointer;
    /**
     * 当前中间刻度值
     */
    protected int mScaleCount;
    /**
     * 中间刻度与最小刻度的差值
     */
    protected int mScaleMiddle;
    /**
     * 滑动器
     */
    protected Scroller mScroller;
    /**
     * 上一次手指的x坐标
     */
    protected int mScrollPreX;

    /**
     * 获取手指滑动速率，用于实现惯性滑动
     */
    protected VelocityTracker mVelocityTracker;
    protected OnScaleScrollListener mOnScaleScrollListener;

    public interface OnScaleScrollListener {
        void onScaleScroll(int scale);
    }

    public void setOnScaleScrollListener(OnScaleScrollListener onScaleScrollListener) {
        mOnScaleScrollListener = onScaleScrollListener;
    }

    public BaseScaleView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // These defaults must be set before initView runs, because subclasses compute their size
        // from them.
        mScaleMin = 0;
        mScaleMax = 300;
        mScaleHeight = 20;
        mScaleNumHeight = 30;
        mScaleSpace = 15;
        mScroller = new Scroller(context);
        initView();
    }

    protected abstract void initView();

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.head_bg));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);

        //绘制底线
        drawLine(canvas, paint);

        //绘制刻度
        drawScale(canvas, paint);

        //绘制刻度指针
        drawScalePointer(canvas, paint);

        super.onDraw(canvas);
    }

    protected abstract void drawLine(Canvas canvas, Paint paint);

    protected abstract void drawScale(Canvas canvas, Paint paint);

    protected abstract void drawScalePointer(Canvas canvas, Paint paint);

    /**
     * 设置指定刻度值
     *
     * @param current
     */
    public void setCurrent(int current) {
        // Out-of-range values are ignored, with no scroll and no redraw.
        if (current < mScaleMin || current > mScaleMax) {
            return;
        }
        smoothTo(current);
        postInvalidate();
    }

    public abstract void smoothTo(int current);

    public void smoothScrollBy(int dx, int dy) {
        // Starts from the previous target rather than the current position, so calls made during a
        // scroll add up: two calls of 30 from 0 end at 60.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller is running, invalidate triggers another draw, which calls
        // computeScroll again, repeating until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }
}
