/*
 * Shows a centered modal notice dialog with a title, a message and a single "确定" button, built and
 * displayed through the static show method. The constructor inflates the layout, sizes it to 80%
 * of the screen width, hides the cancel button and the two extra text views, and routes all four
 * clickable views to onClick. onClick dismisses the dialog and then calls the listener that
 * matches the clicked view's id.
 */
package com.solrinix.toolbox.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solrinix.toolbox.R;

public class SureDialog extends Dialog implements View.OnClickListener {
    private OnCancelClickListener cancelClickListener;
    private OnOkClickListener okClickListener;
    private PrivateDialog.OnPrivateClickListener privateClickListener;
    /**
     * @param context 上下文对象
     * @param title   标题
     * @param content 内容
     */

    private SureDialog(@NonNull Context context, String title, String content) {
        super(context, R.style.DialogScaleStyle);
        Window dialogWindow = getWindow();
        // Window features must be requested before setContentView runs; requesting one afterwards
        // makes Android throw.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_dialog_common));
        dialogWindow.setGravity(Gravity.CENTER);
        // For a 1080-pixel-wide display this gives 864 pixels, truncated toward zero by the int
        // cast.
        int widthMy = (int) (widthPixels(context) * 0.8);
        View dialogLy = LayoutInflater.from(context).inflate(R.layout.dia_xy, null);
        TextView tv_title = dialogLy.findViewById(R.id.tv_title);
        tv_title.setText(title);
        // The explicit width in the layout params overrides the inflated root's own width, which
        // was dropped because it was inflated with no parent.
        setContentView(dialogLy, new ViewGroup.LayoutParams(widthMy, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With both flags off, neither the back key nor a touch outside closes the dialog, so only
        // a button click dismisses it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Lookups go through the dialog, so they only find these views after setContentView above
        // has attached the layout.
        TextView tv_content = findViewById(R.id.dlg_tv_content);
        TextView cancel = findViewById(R.id.dlg_tv_cancel);
        cancel.setVisibility(View.GONE);
        TextView ok = findViewById(R.id.dlg_tv_ok);
        ok.setText("确定");
        TextView text3 = findViewById(R.id.text3);
        TextView text4 = findViewById(R.id.text4);
        // INVISIBLE rather than GONE keeps the space these views take up in the layout.
        text3.setVisibility(View.INVISIBLE);
        text4.setVisibility(View.INVISIBLE);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        // A transparent highlight stops pressed or selected text in the content from showing a
        // colored background.
        tv_content.setHighlightColor(Color.TRANSPARENT);
        tv_content.setText(content);

    }

    /**
     * The dialog is built, given the ok listener and shown in one call, so callers never hold the
     * instance; a null listener just means the ok click only dismisses.
     */
    public static void show(Context context, String title, String content, OnOkClickListener listener) {
        SureDialog dialog = new SureDialog(context, title, content);
        dialog.setOkClickListener(listener);
        dialog.show();
    }

    public interface OnCancelClickListener {
        void onDialogCancelClicked();
    }

    public interface OnPrivateClickListener {
        void onFuwuClicked();

        void onYinsiClicked();
    }

    public interface OnOkClickListener {
        void onDialogOkClicked();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so every button closes the dialog even when no listener is
        // set.
        dismiss();
        // The id checks are exclusive, so at most one listener fires per click.
        if (v.getId() == R.id.dlg_tv_cancel) {
            if (cancelClickListener != null) {
                cancelClickListener.onDialogCancelClicked();
            }
        } else if (v.getId() == R.id.dlg_tv_ok) {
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

    public void setPrivateClickListener(PrivateDialog.OnPrivateClickListener privateClickListener) {
        this.privateClickListener = privateClickListener;
    }

    private void setOkClickListener(OnOkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    private void setCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Returns the current display width in pixels from the context's resources, the base for the
     * 80% dialog width.
     */
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
