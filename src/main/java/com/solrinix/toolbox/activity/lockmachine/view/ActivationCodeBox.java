/*
 * A horizontal row of four TextViews that mirror a typed unlock code, one character per box, and
 * notify a listener when the code reaches four characters.
 */
package com.solrinix.toolbox.activity.lockmachine.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 四位解锁码输入框：每格显示一位已输入的数字，输满四位时回调 inputComplete
 */
public class ActivationCodeBox extends LinearLayout {

    /**
     * Sets both the number of boxes and the length that triggers the callback.
     */
    private static final int CODE_LENGTH = 4;

    private TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public ActivationCodeBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(28);
            box.setTextColor(Color.WHITE);
            box.setHintTextColor(Color.GRAY);
            box.setHint("_");
            // Zero width with weight 1 splits the row into equal boxes.
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
    }

    /**
     * 显示已输入的解锁码
     */
    public void setEtCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Boxes past the end of code are cleared so their "_" hint shows. "12" fills the first
            // two boxes and leaves two hints; characters beyond the fourth are not shown and do
            // not trigger the callback.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (code.length() == CODE_LENGTH && inputCompleteListener != null) {
            inputCompleteListener.inputComplete(code);
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void inputComplete(String s);
    }
}
