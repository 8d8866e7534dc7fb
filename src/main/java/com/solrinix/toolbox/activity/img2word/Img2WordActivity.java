package com.solrinix.toolbox.activity.img2word;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.net.HttpUtils;
import com.solrinix.toolbox.utils.FileUtils;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片转文字：选一张图片交给 OCR 接口识别，显示并可复制识别出的文字
 */
@ContentView(R.layout.activity_img2_word)
public class Img2WordActivity extends BaseActivity {
    private static final int PICK_IMAGE = 1;

    @ViewInject(R.id.tv)
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("图片转文字");
    }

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
                if ("".equals(text)) {
                    Toast.makeText(this, "请先识别文字", Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(text);
                    Toast.makeText(this, "文字已复制！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            recognize(FileUtils.handleImageOnKitKat(this, data));
        }
    }

    private void recognize(String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("apikey", "YOUR_OCR_API_KEY");
        map.put("language", "chs");
        map.put("file", new File(path));
        showLoading();
        HttpUtils.getInstance().filePost("https://api.ocr.space/parse/image", map, new HttpUtils.NetResponseListener() {
            @Override
            public void onResponse(String s, boolean success) {
                hideLoading();
                try {
                    tv.setText(new JSONObject(s).getJSONArray("ParsedResults").getJSONObject(0).getString("ParsedText").trim());
                } catch (Exception e) {
                    Toast.makeText(Img2WordActivity.this, "识别失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
