/*
 * Builds a modal consent dialog that shows a fixed agreement text and routes taps on its four
 * views to listeners supplied by the caller. The static show method constructs the dialog, stores
 * the ok, cancel and agreement listeners in fields, and then displays it. The constructor sets up
 * the window and layout, registers this class as the click handler and styles one phrase of the
 * text, and onClick then dispatches by view id. Back presses and outside touches cannot close it,
 * so only the ok and cancel views dismiss it.
 */
package com.solrinix.toolbox.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solrinix.toolbox.R;

public class PrivateDialog extends Dialog implements View.OnClickListener {
    /**
     * These are set through the setters called from show, and each may be null, which onClick
     * checks before any call.
     */
    private OnOkClickListener okClickListener;
    private OnCancelClickListener cancelClickListener;
    private OnPrivateClickListener privateClickListener;

    public static void show(Context context, OnOkClickListener okListener, OnCancelClickListener cancelListener,
                            OnPrivateClickListener privateListener) {
        PrivateDialog cDialog = new PrivateDialog(context);
        cDialog.setOkClickListener(okListener);
        cDialog.setCancelClickListener(cancelListener);
        cDialog.setPrivateClickListener(privateListener);
        cDialog.show();
    }

    private PrivateDialog(@NonNull Context context) {
        super(context, R.style.DialogScaleStyle);
        Window dialogWindow = getWindow();
        // The title feature must be requested before setContentView below, because window features
        // cannot be requested once content has been added.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_dialog_common));
        dialogWindow.setGravity(Gravity.CENTER);
        // 宽度为屏幕宽度的80%，单位是像素
        double width = widthPixels(context) * 0.8;
        // Width is 80% of the display width truncated to int, so 1080 px gives 864 px; height
        // follows the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                (int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.dia_xy, null);
        setContentView(contentView, params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tv_content = findViewById(R.id.dlg_tv_content);
        TextView cancel = findViewById(R.id.dlg_tv_cancel);
        TextView ok = findViewById(R.id.dlg_tv_ok);
        TextView text3 = findViewById(R.id.text3);
        TextView text4 = findViewById(R.id.text4);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        // A transparent highlight keeps the clickable phrase from flashing a coloured background
        // when it is tapped.
        tv_content.setHighlightColor(Color.TRANSPARENT);
        tv_content.setText("服务协议和隐私政策\n" +
                "请你务必审慎阅读、充分理解\"服务协议\"和“隐私政策\"各条款，包括但不限于:为了向你提供启动优化、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置\"中查看、变更、删除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");

        String content = tv_content.getText().toString();
        // The span covers the first occurrence of 《服务协议》, which is six characters long; the text
        // was set just above, so the phrase is always found and the index is never -1.
        int indexOfkeyword = content.indexOf("《服务协议》");
        int endOfkeyword = indexOfkeyword + 6;
        SpannableString span = new SpannableString(content);
        // The click handler is empty, and updateDrawState skips the default link styling, so the
        // phrase is drawn only in the black colour from the span below and has no underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        span.setSpan(clickableSpan, indexOfkeyword, endOfkeyword, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), indexOfkeyword, endOfkeyword, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(span);

    }

    @Override
    public void onClick(View v) {
        // Cancel and ok dismiss the dialog before calling their listener; text3 and text4 only
        // notify the listener and leave the dialog open.
        if (v.getId() == R.id.dlg_tv_cancel) {
            dismiss();
            if (cancelClickListener != null) {
                cancelClickListener.onDialogCancelClicked();
            }

        } else if (v.getId() == R.id.dlg_tv_ok) {
            dismiss();
            if (okClickListener != null) {
                okClickListener.onDialogOkClicked();
            }
        } else if (v.getId() == R.id.text3) {
            if (privateClickListener != null) {
                privateClickListener.onFuwuClicked();
            }
        } else if (v.getId() == R.id.text4) {
            if (privateClickListener != null) {
                privateClickListener.onYinsiClicked();
            }
        }
    }

    public PrivateDialog.OnPrivateClickListener getPrivateClickListener() {
        return privateClickListener;
    }

    /**
     * Unlike the other setters this one is public, so the agreement listener can be replaced after
     * show; onClick reads the field when the tap happens.
     */
    public void setPrivateClickListener(PrivateDialog.OnPrivateClickListener privateClickListener) {
        this.privateClickListener = privateClickListener;
    }

    /**
     * 确认监听接口
     */
    private void setOkClickListener(OnOkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    private void setCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public interface OnOkClickListener {
        void onDialogOkClicked();
    }

    public interface OnCancelClickListener {
        void onDialogCancelClicked();
    }

    public interface OnPrivateClickListener {
        void onFuwuClicked();

        void onYinsiClicked();
    }

    /**
     * Gives the full display width in pixels from the context's resources, which the constructor
     * scales to the 80% dialog width.
     */
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
