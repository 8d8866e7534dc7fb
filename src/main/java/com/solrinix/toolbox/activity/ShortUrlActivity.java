/*
 * Turns a link typed by the user into a short link through a web service. The link is posted with
 * format, key and sign fields via HttpUtils, the JSON reply is parsed with Gson into ShortUrlBean,
 * and the short link is written to a second field. xUtils injects the views and sends clicks on
 * clean, copy and generate to one handler. Copy puts the shown short link on the system clipboard,
 * and refuses when that field is empty.
 */
package com.solrinix.toolbox.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.bean.ShortUrlBean;
import com.solrinix.toolbox.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_url)
public class ShortUrlActivity extends BaseActivity {

    @ViewInject(R.id.et_input)
    EditText et_input;

    @ViewInject(R.id.et_dlj)
    EditText et_dlj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("短链接生成");
    }

    /**
     * xUtils binds this private method to the three ids listed, and each case switches on the
     * clicked view's id.
     */
    @Event(value = {R.id.tv_clean, R.id.tv_copy, R.id.btn_generate})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clean:
                et_input.setText("");
                break;
            case R.id.tv_copy:
                String str = et_dlj.getText().toString();
                // Only an exactly empty field is refused; text made only of spaces passes here and
                // is trimmed by copy.
                if ("".equals(str)) {
                    Toast.makeText(this, "短链接未生成！", Toast.LENGTH_SHORT).show();
                } else {
                    copy(str);
                }
                break;
            case R.id.btn_generate:
                query();
                break;
        }
    }

    private void query() {
        String input = et_input.getText().toString();
        // An empty input shows a toast and sends no request.
        if ("".equals(input)) {
            Toast.makeText(this, "请输入链接", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("url", input);
            map.put("format", "json");
            map.put("appkey", "YOUR_APP_KEY");
            map.put("sign", "YOUR_SIGN");
            // The loading indicator is shown before the request, and hideLoading runs first in the
            // callback whether or not the request succeeded.
            showLoading();
            HttpUtils.getInstance().nowApiPost("http://api.k780.com/?app=shorturl.set",
                    map,
                    new HttpUtils.NetResponseListener() {
                        @Override
                        public void onResponse(String data, boolean isSuccess) {
                            hideLoading();
                            // On failure nothing is reported, and the output field keeps whatever
                            // it held before.
                            if (isSuccess) {
                                Gson gson = new Gson();
                                ShortUrlBean shortUrlBean = gson.fromJson(data, ShortUrlBean.class);
                                // The short link is read from result.short_url in the parsed bean
                                // and replaces the field's previous text.
                                et_dlj.setText(shortUrlBean.getResult().getShort_url());
                            }
                        }
                    });
        }
    }

    /**
     * 复制到剪贴板
     */
    public void copy(String str) {
        //获取剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 去除首尾空格后放到系统剪贴板里
        cmb.setText(str.trim());
        Toast.makeText(this, "短链接已复制！", Toast.LENGTH_SHORT).show();
    }
}
