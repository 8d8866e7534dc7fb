/*
 * Converts between plain text and Morse code on a screen with two edit fields. Encode reads the
 * first field and writes the second, and decode goes the other way. Both directions go through one
 * MorseCoder made in init. Each field also has a copy action that puts its text on the clipboard.
 * Any action on an empty field stops with a toast instead.
 */
package com.solrinix.toolbox.activity.morse;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  describe：摩斯电码
 */

@ContentView(R.layout.activity_morse)
public class MorseActivity extends BaseActivity {
    Context context;

    @ViewInject(R.id.et1)
    EditText et1;
    @ViewInject(R.id.et2)
    EditText et2;

    /**
     * One coder serves both directions; init creates it before any click can reach onClick.
     */
    MorseCoder morseCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("摩斯电码");
        morseCoder = new MorseCoder();
    }

    /**
     * xUtils binds all four ids to this one method, and the switch on the view id picks the
     * action.
     */
    @Event({R.id.btn_encode,R.id.btn_decode,R.id.tv_copy1,R.id.tv_copy2})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_encode:
                String s = et1.getText().toString();
                if ("".equals(s)) {
                    Toast.makeText(context, "请输入需要加密的文本", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The encoded text replaces whatever was in the second field.
                String encode = morseCoder.encode(s);
                et2.setText(encode);
                break;
            case R.id.btn_decode:
                String str = et2.getText().toString();
                if ("".equals(str)) {
                    Toast.makeText(context, "请输入需要解密的文本", Toast.LENGTH_SHORT).show();
                    return;
                }
                String decode = morseCoder.decode(str);
                // Decoding overwrites the first field, so a round trip replaces the user's
                // original input with the decoded text.
                et1.setText(decode);
                break;
            case R.id.tv_copy1:
                String txt1 = et1.getText().toString();
                if ("".equals(txt1)) {
                    Toast.makeText(context, "没有要复制的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This copy branch and the next are the same except for the field they read.
                ClipboardManager copy1 = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cData1 = ClipData.newPlainText(null, txt1);
                copy1.setPrimaryClip(cData1);
                Toast.makeText(context, "成功复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_copy2:
                String txt2 = et2.getText().toString();
                if ("".equals(txt2)) {
                    Toast.makeText(context, "没有要复制的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager copy2 = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cData2 = ClipData.newPlainText(null, txt2);
                copy2.setPrimaryClip(cData2);
                Toast.makeText(context, "成功复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
