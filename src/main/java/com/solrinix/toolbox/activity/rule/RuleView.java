/*
 * Draws a ruler of maxValue + 1 ticks, gap pixels apart, inside a MyHorizontalScrollView. Long
 * ticks come every 5 steps and a number sits under every tenth tick. A scroll position maps to a
 * value at gap × unit pixels per labelled step: setScrollerChanaged turns a scroll x into a value
 * for the listener, and setDefaultScaleValue and setScaleScroll turn a value back into a scroll.
 * After the finger lifts, a handler polls the scroll position every 50 ms and, once two samples
 * match, snaps to the nearest tenth of a step. setHorizontalScrollView and onChangedListener must
 * be called before scrolling or touching, because those paths use their fields directly.
 */
package com.solrinix.toolbox.activity.rule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solrinix.toolbox.R;

import java.text.DecimalFormat;

public class RuleView extends View {

    //最大刻度值
    private int maxValue = 500;

    //相邻刻度线相距尺寸
    private float gap = 10f;
    //数字间相距尺寸
    private float textGap = 10f;

    private float startX;
    private float startY;
    private float yLenght;
    //刻度短高度
    private float smallHeight = 10f;
    //刻度长高度
    private float largeHeight = 22f;

    private float mFontSize;

    private Paint paint;
    private Context context;
    private MyHorizontalScrollView horizontalScrollView;
    private DisplayMetrics metrics = null;


    private Handler mScrollHandler = null;

    /**
     * Last sampled scroll x; it starts at a value the scroll position will not match, so the first
     * poll samples instead of snapping.
     */
    private int mCurrentX = -999999999;

    private DecimalFormat format;

    /**
     * Ticks per label; iValue is what each label adds, so iValue 10 labels 0, 10, 20 and so on.
     */
    private int unit = 10;
    //刻度值显示单位
    private int iValue = 10;

    boolean isDraw = true;

    DecimalFormat df = new DecimalFormat("0.0");

    public interface onChangedListener {
        void onSlide(float scaleValue);
    }

    public onChangedListener listener;
    int scrollWidth = 0;

    public RuleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setHorizontalScrollView(MyHorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
        this.horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A move cancels any pending snap poll and a lift starts one; returning false
                // leaves scrolling to the scroll view itself.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mScrollHandler.removeCallbacks(mScrollRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        mScrollHandler.post(mScrollRunnable);
                        break;
                }

                return false;
            }
        });
    }


    public void init() {
        this.format = new DecimalFormat("0");
        this.metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.ui_1_dip));
        paint.setColor(Color.parseColor("#999999"));
        //刻度值字号
        mFontSize = ScreenUtil.dip2px(context, 16f);
        //间隙
        startY = ScreenUtil.dip2px(context, 0f);
        yLenght = ScreenUtil.dip2px(context, 10f);
        gap = ScreenUtil.dip2px(context, 10f);
        // Tick 0 starts at half the screen width, the extra width onMeasure adds.
        startX = ScreenUtil.getScreenWidth(context) / 2f;

        // Bound to the main looper, so the snap runnable touches the scroll view on the UI thread.
        mScrollHandler = new Handler(context.getMainLooper());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width covers every tick plus a screen width less two margins, so the last tick can still
        // scroll into view; the height is the size in the height spec.
        setMeasuredDimension((int) (maxValue * gap + ScreenUtil.getScreenWidth(context) - getResources().getDimension(R.dimen.ui_10_dip) * 2), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.black));

        // Tick i sits at startX + i × gap; yLenght is reset for each tick, long on multiples of 5.
        for (int i = 0; i <= maxValue; i++) {
            if (i % 5 == 0) {
                yLenght = ScreenUtil.dip2px(context, largeHeight);
            } else {
                yLenght = ScreenUtil.dip2px(context, smallHeight);
            }
            canvas.drawLine(startX + i * gap, startY, startX + i * gap, startY + yLenght, paint);
        }

        paint.setTextSize(mFontSize);
        // One label per unit ticks: with gap 30 pixels and unit 10, labels are 300 pixels apart.
        textGap = unit * gap;
        paint.setColor(getResources().getColor(R.color.black));
        for (int i = 0; i <= maxValue / unit; i++) {
            String msg = "" + format.format(iValue * i);
            // Half the measured text width is subtracted from the x position so the label centres
            // under its tick.
            float rl = ScreenUtil.px2dip(context, calculateTextWidth(msg)) / 2f;
            canvas.drawText(msg, startX - rl + i * textGap,
                    startY + ScreenUtil.dip2px(context, largeHeight) + ScreenUtil.dip2px(context, 24f),
                    paint);
        }
    }

    /**
     * 计算文字宽度
     *
     * @param text
     * @return
     */
    private float calculateTextWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(mFontSize * metrics.scaledDensity);
        float width = textPaint.measureText(text);

        return width;
    }

    public void setScrollerChanaged(int l, int t, int oldl, int oldt) {
        scrollWidth = l;
        // Scroll x divided by pixels per labelled step: scroll 450 with gap 30 and unit 10 gives
        // 1.5.
        float scaleValue = scrollWidth / gap / unit;
        listener.onSlide(scaleValue);
    }

    public void onChangedListener(onChangedListener listener) {
        this.listener = listener;
    }

    public void setDefaultScaleValue(float value) {
        // The value is divided by 10 before scaling, so value 15 with gap 30 and unit 10 scrolls
        // to 450. new Handler() uses the calling thread's looper, and the scroll runs 100 ms
        // later.
        final int scrollX = (int) ((value * gap * unit) / 10);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo(scrollX, 0);
            }
        }, 100);
    }

    public void setScaleValue(int value) {
        iValue = value;
        invalidate();
    }


    public Float getMaxScaleValue() {
        return 33f;
    }


    public void setMaxScaleValue(Float value) {
    }

    public void setMinScaleValue(Float value) {
    }

    public void setScaleScroll(float value) {
        // Offset by one step: value 1 scrolls to 0 and value 2 scrolls one labelled step.
        int scrollX = (int) ((value - 1) * gap * unit);
        horizontalScrollView.smoothScrollTo(scrollX, 0);
    }

    /**
     * 滚动回调
     */
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Matching samples 50 ms apart mean scrolling has stopped; the position is then
            // rounded to a tenth of a step, e.g. scroll 457 with 300 pixels per step gives 1.523,
            // formatted as 1.5, which is 450 pixels.
            if (mCurrentX == horizontalScrollView.getScrollX()) {
                try {
                    float v = horizontalScrollView.getScrollX() / (gap * unit);
                    int newScrollX = (int) (Double.parseDouble(df.format(v)) * gap * unit);
                    horizontalScrollView.smoothScrollTo(newScrollX, 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mScrollHandler.removeCallbacks(mScrollRunnable);
            } else {
                mCurrentX = horizontalScrollView.getScrollX();
                // Still moving: record this position and check again in 50 ms.
                mScrollHandler.postDelayed(mScrollRunnable, 50);
            }
        }
    };
}
