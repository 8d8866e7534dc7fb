/*
 * Builds a dialog from the dialog_custom layout with a title, a message and one button, configured
 * through chained setters.
 */
package com.solrinix.toolbox.activity.lockmachine.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrinix.toolbox.R;

/**
 * 提示对话框：标题、内容和一个确认按钮，按钮点击后关闭对话框再回调
 */
public class CustomDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvPositive;

    public CustomDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before any setter or show, because it creates the dialog and looks up the three
     * TextViews they use. Calling it again replaces them.
     */
    public CustomDialog builder() {
        View view = View.inflate(context, R.layout.dialog_custom, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMsg = view.findViewById(R.id.dlg_tv_content);
        tvPositive = view.findViewById(R.id.dlg_tv_ok);
        dialog = new Dialog(context, R.style.DialogScaleStyle);
        dialog.setContentView(view);
        return this;
    }

    public CustomDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CustomDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    public CustomDialog setPositiveButton(String text, final View.OnClickListener listener) {
        tvPositive.setText(text);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, so the listener never
                // has to close it.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
