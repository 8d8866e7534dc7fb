/*
 * Shared base for screens that send a picked gallery image to a web API and show text taken from
 * the reply. A subclass supplies three toast texts through the constructor, builds the request in
 * send and reads the reply in parse. This class starts the pick and turns the result into a File
 * for send. Its post method runs the request and puts parse's result into tv, which the copy
 * button copies.
 */
package com.solrinix.toolbox.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.net.HttpUtils;
import com.solrinix.toolbox.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Map;

/**
 * 图床和图片转文字共用：选一张图片交给子类发往接口，把回复中取出的文字显示在 tv 中，可复制。
 * 子类的布局中有 btn_pick、btn_copy 和 tv
 */
public abstract class ImgPostActivity extends BaseActivity {
    /**
     * Request code that matches the pick started in onClick to onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @ViewInject(R.id.tv)
    TextView tv;

    /**
     * 没有结果时复制的提示、复制后的提示、请求失败的提示
     */
    private final String empty, copied, failed;

    protected ImgPostActivity(String empty, String copied, String failed) {
        this.empty = empty;
        this.copied = copied;
        this.failed = failed;
    }

    /**
     * 把图片放进接口参数，用 post 发出
     */
    protected abstract void send(File image);

    /**
     * 从接口的回复中取出要显示的文字
     */
    protected abstract String parse(JSONObject json) throws JSONException;

    @Event({R.id.btn_pick, R.id.btn_copy})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;
            case R.id.btn_copy:
                String text = tv.getText().toString();
                // Before any successful reply tv is empty, so copying shows the empty prompt
                // instead of putting an empty string on the clipboard.
                if ("".equals(text)) {
                    Toast.makeText(this, empty, Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(text);
                    Toast.makeText(this, copied, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            // The chosen image reaches the subclass as a File built from the path that FileUtils
            // resolves from the returned intent.
            send(new File(FileUtils.handleImageOnKitKat(this, data)));
        }
    }

    /**
     * multipart POST，回复经 parse 显示在 tv 中
     */
    protected void post(String url, Map<String, Object> params) {
        showLoading();
        HttpUtils.getInstance().filePost(url, params, new HttpUtils.NetResponseListener() {
            @Override
            public void onResponse(String s, boolean success) {
                // The loading indicator is hidden before parsing, so it closes whether or not the
                // reply can be read; the success flag is not consulted.
                hideLoading();
                try {
                    tv.setText(parse(new JSONObject(s)));
                } catch (JSONException e) {
                    Toast.makeText(ImgPostActivity.this, failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
