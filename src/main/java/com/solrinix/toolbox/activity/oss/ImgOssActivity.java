package com.solrinix.toolbox.activity.oss;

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
 * 图床：选一张图片上传到图床，显示并可复制它的链接
 */
@ContentView(R.layout.activity_img_oss)
public class ImgOssActivity extends BaseActivity {
    private static final int PICK_IMAGE = 1;

    @ViewInject(R.id.tv_url)
    TextView tv_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("图床");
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
                String url = tv_url.getText().toString();
                if ("".equals(url)) {
                    Toast.makeText(this, "请先上传图片", Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(url);
                    Toast.makeText(this, "链接已复制！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            upload(FileUtils.handleImageOnKitKat(this, data));
        }
    }

    private void upload(String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", "YOUR_IMGBB_API_KEY");
        map.put("image", new File(path));
        showLoading();
        HttpUtils.getInstance().filePost("https://api.imgbb.com/1/upload", map, new HttpUtils.NetResponseListener() {
            @Override
            public void onResponse(String s, boolean success) {
                hideLoading();
                try {
                    tv_url.setText(new JSONObject(s).getJSONObject("data").getString("url"));
                } catch (Exception e) {
                    Toast.makeText(ImgOssActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
