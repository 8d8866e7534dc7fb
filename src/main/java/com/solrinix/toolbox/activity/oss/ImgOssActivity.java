/*
 * Supplies the upload and parsing steps for the ImgPostActivity flow: send posts the chosen image
 * file together with a key field, and parse pulls the image link out of the JSON reply.
 */
package com.solrinix.toolbox.activity.oss;

import android.os.Bundle;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.activity.ImgPostActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图床：选一张图片上传到图床，显示并可复制它的链接
 */
@ContentView(R.layout.activity_img_oss)
public class ImgOssActivity extends ImgPostActivity {

    public ImgOssActivity() {
        // Hands ImgPostActivity its prompts for three cases: no upload yet, link copied, and
        // upload failure.
        super("请先上传图片", "链接已复制！", "上传失败！");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("图床");
    }

    @Override
    protected void send(File image) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", "YOUR_IMGBB_API_KEY");
        map.put("image", image);
        post("https://api.imgbb.com/1/upload", map);
    }

    @Override
    protected String parse(JSONObject json) throws JSONException {
        // A reply without data.url throws JSONException to the caller.
        return json.getJSONObject("data").getString("url");
    }
}
