/*
 * Horizontal ruler: ticks every mScaleSpace pixels along the bottom edge, with long labelled ones
 * every 10 steps and medium ones every 5. Dragging feeds smoothScrollBy, a fast release flings,
 * and a slow release snaps to the nearest tick. Each draw derives the value under the view's
 * centre from the Scroller's current x, clamps it and reports it to the listener, so mScaleCount
 * is refreshed only by drawing. The centre mapping depends on the measured width, so values are
 * meaningful only after onMeasure has run.
 */
package com.solrinix.toolbox.activity.rule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.solrinix.toolbox.R;

public class HorizontalScaleView extends BaseScaleView {


    public HorizontalScaleView(Context context) {
        super(context);
    }

    public HorizontalScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // With the defaults this is 300 × 15 = 4500 pixels wide and 8 × 20 − 4 = 156 high.
        mViewWidth = (mScaleMax - mScaleMin) * mScaleSpace;
        mViewHeight = 8 * mScaleHeight - 4;
        setLayoutParams(new ViewGroup.LayoutParams(mViewWidth, mViewHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is capped at mViewHeight; the width spec passes through unchanged.
        int absHeightMode = MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.AT_MOST);
        // After measuring, the centre value comes from the width: a 1080-pixel width gives 1080 /
        // 15 / 2 = 36 ticks from the left edge, so with minimum 0 the initial centre value is 36.
        super.onMeasure(widthMeasureSpec, absHeightMode);

        //mScrollViewWidth = 控件测量宽度
        mScrollViewWidth = getMeasuredWidth();
        //中间标尺 - 最小标尺值
        mScaleMiddle = mScrollViewWidth / mScaleSpace / 2;
        //初始中间刻度指针值
        mInitMiddleScalePointer = mScaleMiddle + mScaleMin;
    }

    @Override
    protected void drawLine(Canvas canvas, Paint paint) {
        canvas.drawLine(0, mViewHeight, mViewWidth, mViewHeight, paint);
    }

    @Override
    protected void drawScale(Canvas canvas, Paint paint) {
        int textSize = mViewHeight / 4;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(2);
        int scaleValue = mScaleMin;
        //x坐标
        int startX;

        for (int i = 0; i <= mScaleMax - mScaleMin; i++) {
            startX = i * mScaleSpace;
            if (i % 10 == 0) {
                canvas.drawLine(startX, mViewHeight, startX, mViewHeight - mScaleNumHeight, paint);
                // The label sits above the long tick; with the defaults its baseline is at 156 −
                // 30 − 20 − 2 = 104.
                canvas.drawText("" + scaleValue, startX, mViewHeight - mScaleNumHeight - mScaleHeight - 2, paint);
                scaleValue += 10;
            } else if (i % 5 == 0) {
                // Medium ticks fall between short and long: 20 + (30 − 20) / 2 = 25 pixels.
                canvas.drawLine(startX, mViewHeight, startX, mViewHeight - (mScaleHeight + (mScaleNumHeight - mScaleHeight) / 2), paint);
            } else {
                canvas.drawLine(startX, mViewHeight, startX, mViewHeight - mScaleHeight, paint);
            }
        }
    }

    @Override
    protected void drawScalePointer(Canvas canvas, Paint paint) {
        paint.setColor(getResources().getColor(R.color.red));
        //画笔宽度
        paint.setStrokeWidth(5);
        //滑动时x坐标位置，用于对应刻度值
        int currX = mScroller.getCurrX();
        // The scroll offset in ticks is rounded to the nearest one: currX 100 with spacing 15 is
        // 6.67, which rounds to 7, so a centre of 36 becomes 43.
        mScaleCount = mInitMiddleScalePointer + (int) Math.rint((double) currX / mScaleSpace);
        if (mScaleCount >= mScaleMax) {
            mScaleCount = mScaleMax;
        } else if (mScaleCount <= mScaleMin) {
            mScaleCount = mScaleMin;
        }

        // Called on every draw, even when the value has not changed.
        if (mOnScaleScrollListener != null) {
            mOnScaleScrollListener.onScaleScroll(mScaleCount);
        }
    }

    @Override
    public void smoothTo(int current) {
        if (current < mScaleMin || current > this.mScaleMax) {
            return;
        }
        // Uses mScaleCount from the last draw: moving from 43 to 50 scrolls 7 × 15 = 105 pixels.
        smoothScrollBy((current - mScaleCount) * mScaleSpace, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        // Obtained lazily and released on ACTION_UP, so each gesture starts with a fresh tracker.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        int pointerId = event.getPointerId(event.getActionIndex());
        /*
            MotionEvent.ACTION_DOWN :手指第一次接触屏幕.
            MotionEvent.ACTION_MOVE :手指在屏幕上滑动.
            MotionEvent.ACTION_UP :手指离开屏幕的一瞬间.
         */
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker.addMovement(event);
                if (mScroller != null && !mScroller.isFinished()) {
                    //手指第一次接触屏幕时，若mScroller未结束滚动，则提前结束滚动
                    mScroller.abortAnimation();
                }
                mScrollPreX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(event);
                // Positive when the finger moves left, which scrolls toward higher values.
                int dx = mScrollPreX - x;
                // At either end the move goes to the base class and mScrollPreX is kept, so the
                // next move is measured from the last accepted position.
                if (dx < 0) {
                    //手指向右滑动
                    if(mScaleCount <= mScaleMin){
                        return super.onTouchEvent(event);
                    }
                } else {
                    //手指向左滑动
                   if(mScaleCount >= mScaleMax){
                        return super.onTouchEvent(event);
                   }
                }
                //跟随手指滑动
                smoothScrollBy(dx, 0);
                mScrollPreX = x;
                //通知改变控件刻度值
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                //计算当前的位移速率，单位为每50毫秒的像素数
                int units = 50;
                mVelocityTracker.computeCurrentVelocity(units);
                int xVelocity = (int) mVelocityTracker.getXVelocity(pointerId);
                // Velocity is in pixels per 50 ms; above 150 the view flings, with the sign
                // flipped because content scrolls opposite to the finger.
                if (Math.abs(xVelocity) > 150) {
                    //惯性滑动，速度越大，滑动距离越大，惯性滑动方向与手指滑动方向相反
                    doFling(-xVelocity);
                } else {
                    if (mScaleCount < mScaleMin) {
                        mScaleCount = mScaleMin;
                    }
                    if (mScaleCount > mScaleMax) {
                        mScaleCount = mScaleMax;
                    }
                    //手指抬起时调整刻度线平铺在屏幕上，用于矫正当手指在两个刻度线中间时不能指向准确的刻度值
                    int finaScrollX = (mScaleCount - mInitMiddleScalePointer) * mScaleSpace;
                    // The snap offset puts the current tick at the centre: 43 with an initial
                    // centre of 36 gives (43 − 36) × 15 = 105.
                    mScroller.setFinalX(finaScrollX);
                    invalidate();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * 惯性滑动
     *
     * @param velocityX
     */
    private void doFling(int velocityX) {
        if (this.mScroller == null) {
            return;
        }
        // The limits let the scale's left end reach the centre at minus half the width, and its
        // right end at mViewWidth minus half the width.
        this.mScroller.fling(
                this.getScrollX(),
                0,
                velocityX,
                0,
                -mScrollViewWidth/2,
                mViewWidth - mScrollViewWidth/2,
                0,
                0
        );
    }
}
