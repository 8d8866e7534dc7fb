/*
 * Paints repeated, rotated text as a background drawable for a view. One shared instance holds
 * style values that the setters change and show() copies. show() adds a full-size FrameLayout
 * carrying that drawable to an activity's R.id.content on its first call from that activity, and
 * afterwards makes it visible again with the current style; dismiss() hides it. show2() ignores
 * the stored style and applies the caller's values to a given FrameLayout.
 */
package com.solrinix.toolbox.activity.watermark;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.solrinix.toolbox.R;

public class Watermark {

    private static Watermark sInstance = null;

    private String mText = "";
    private int mTextColor = 0xaecccccc;

    private float mTextSize = 18;

    private float mRotation = -25f;

    FrameLayout layout;
    ViewGroup rootView;

    private Watermark() {
    }

    /**
     * Creates the shared instance on first request. The setters return that same instance so calls
     * can be chained.
     */
    public static Watermark getInstance() {
        if (sInstance == null)
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        return sInstance;
    }

    public Watermark setText(String text) {
        mText = text;
        return sInstance;
    }

    public Watermark setTextColor(int textColor) {
        mTextColor = textColor;
        return sInstance;
    }

    public Watermark setTextSize(float textSize) {
        this.mTextSize = textSize;
        return sInstance;
    }

    public Watermark setRotation(float rotation) {
        this.mRotation = rotation;
        return sInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void show(Activity activity) {
        show(activity, mText);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void show(Activity activity, String title) {
        Log.d("----Watermark", "show");
        // Each call paints with the current style. The overlay is built once per activity, and
        // later calls from that activity reveal it again.
        WatermarkDrawable drawable = new WatermarkDrawable();
        drawable.mText = title;
        drawable.mTextColor = mTextColor;
        drawable.mTextSize = mTextSize;
        drawable.mRotation = mRotation;
        if (layout == null || layout.getContext() != activity) {
            rootView = activity.findViewById(R.id.content);

            layout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);

            rootView.addView(layout);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        layout.setBackground(drawable);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void show2(String title,FrameLayout rootView, ImageView iv,
                      int textColor, int rot, int textSize) {
        Log.d("----Watermark", "show2");
        WatermarkDrawable drawable = new WatermarkDrawable();
        drawable.mText = title;
        drawable.mTextColor = textColor;
        drawable.mTextSize = textSize;
        drawable.mRotation = rot;
        // RelativeLayout.LayoutParams expects rootView's parent to be a RelativeLayout. Copying
        // iv's size makes the overlay cover the image, and the size is zero if iv has not been
        // laid out yet.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iv.getWidth(),
                iv.getHeight());
        rootView.setLayoutParams(params);
        rootView.setBackground(drawable);

    }

    public void dismiss() {
        if (layout != null)
            layout.setVisibility(View.GONE);
    }

    private class WatermarkDrawable extends Drawable {

        private String mText;

        private int mTextColor;
        private float mTextSize;

        private float mRotation;

        private Paint mPaint = new Paint();

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Right and bottom serve as width and height, which holds when the bounds start at the
            // origin.
            int w = getBounds().right;
            int h = getBounds().bottom;

            // The diagonal covers the rotated canvas. For 300 by 400 bounds, max is 500, so step
            // is 50 and ten rows run at y = 50, 100 … 500.
            int max = (int) Math.sqrt(w * w + h * h);

            mPaint.setColor(mTextColor);
            mPaint.setTextSize(spToPx(mTextSize));
            mPaint.setAntiAlias(true);

            float colW = mPaint.measureText(mText);
            // Empty text has no width to step by, so there is nothing to tile.
            if (colW <= 0) {
                return;
            }

            canvas.drawColor(Color.TRANSPARENT);
            // The canvas rotates about its origin, so each row starts at x = -w to fill the area
            // that the rotation moves past the left edge. The rotation is undone once the rows are
            // drawn, so what the view draws after its background stays upright.
            canvas.save();
            canvas.rotate(mRotation);//旋转

            // 逐行平铺文字，奇数行错开一个文字宽度
            int step = max / 10;
            for (int y = step, i = 0; y <= max; y += step, i++) {
                // Every second row shifts by one text width, and copies in a row are one text
                // width apart, so the text forms a staggered checkerboard.
                float offset = i % 2 * colW;
                for (float x = -w + offset; x < w; x += 2 * colW) {
                    canvas.drawText(mText, x, y, mPaint);
                }
            }
            canvas.restore();
        }

        public int spToPx(float sp) {
            // Adding 0.5 rounds the result: 18 sp at a scaled density of 2 gives 36.5, truncated
            // to 36 px.
            return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
        }

        /**
         * Alpha and colour filters are ignored, so transparency comes only from the alpha in
         * mTextColor.
         */
        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because only the text is drawn and the rest of the bounds stays
            // see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
