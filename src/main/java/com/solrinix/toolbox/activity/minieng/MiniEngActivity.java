/*
 * Converts typed English into small-capital look-alike letters and lets the user copy the result.
 * Each ASCII letter, in either case, is swapped for its entry in a parallel table, and the output
 * goes to tv_res. Generation starts from the generate button or from a tap on the input field's
 * right-hand icon. Copying is refused while the output is empty.
 */
package com.solrinix.toolbox.activity.minieng;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  describe：生成迷你英文
 */

@ContentView(R.layout.activity_mini_eng)
public class MiniEngActivity extends BaseActivity {
    Context context;

    @ViewInject(R.id.et)
    EditText et;

    @ViewInject(R.id.tv_res)
    TextView tv_res;

    /**
     * mini and comm are parallel tables in a–z order, so entry i of comm becomes entry i of mini;
     * both must keep 26 aligned entries.
     */
    String[] mini = {"ᴀ","ʙ","ᴄ","ᴅ","ᴇ","ғ","ɢ","ʜ","ɪ","ᴊ","ᴋ","ʟ","ᴍ","ɴ","ᴏ","ᴘ","ǫ","ʀ","ꜱ","ᴛ","ᴜ","ᴠ","ᴡ","x","ʏ","ᴢ"};
    String[] comm = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};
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
        setTitle("迷你英文生成");

        // A tap on the field's right-hand compound drawable acts like the generate button; a field
        // with no right drawable ignores touches here.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取文本内的图标数组，[左，上，右，下]
                Drawable drawable = et.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The touch counts as on the icon when its x falls in the rightmost strip
                        // of icon width plus right padding, e.g. width 600, padding 20, icon 48
                        // gives x > 532.
                        if (event.getX() > et.getWidth()
                                - et.getPaddingRight()
                                - drawable.getIntrinsicWidth()) {
                            generate();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the EditText still places the
                // cursor and takes focus.
                return false;
            }
        });
    }

    @Event({R.id.btn_generate,R.id.btn_copy})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_generate:
                generate();
                break;
            case R.id.btn_copy:
                String txt = tv_res.getText().toString();
                if ("".equals(txt)) {
                    Toast.makeText(this, "请先生成!", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager copy = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cData = ClipData.newPlainText(null, txt);
                copy.setPrimaryClip(cData);
                Toast.makeText(context, "链接已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void generate() {
        String txt = et.getText().toString();
        if ("".equals(txt)) {
            Toast.makeText(this, "请先输入要生成的英文", Toast.LENGTH_SHORT).show();
            return;
        }

        // Passes run a through z over the growing result, and matching ignores case, so "Hi"
        // becomes "ʜɪ" whether typed upper or lower case.
        for (int i=0; i<mini.length; i++) {
            txt = replaceAll(txt,comm[i],mini[i]);
        }
        tv_res.setText(txt);
    }

    public String replaceAll(String source, String regex, String replacement) {
        // The letter is compiled as a regex, so callers must pass text without metacharacters;
        // CASE_INSENSITIVE without UNICODE_CASE folds only ASCII letters.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(source);
        return m.replaceAll(replacement);
    }
}
