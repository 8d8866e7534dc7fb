/*
 * Image-to-text screen built on ImgPostActivity: it posts the picked image to the OCR.space parse
 * endpoint with language "chs" and shows the recognized text.
 */
package com.solrinix.toolbox.activity.img2word;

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
 * 图片转文字：选一张图片交给 OCR 接口识别，显示并可复制识别出的文字
 */
@ContentView(R.layout.activity_img2_word)
public class Img2WordActivity extends ImgPostActivity {

    public Img2WordActivity() {
        // The three texts are, in order, the toasts for copying with no result, for a finished
        // copy and for a failed reply.
        super("请先识别文字", "文字已复制！", "识别失败！");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("图片转文字");
    }

    @Override
    protected void send(File image) {
        Map<String, Object> map = new HashMap<>();
        map.put("apikey", "YOUR_OCR_API_KEY");
        map.put("language", "chs");
        map.put("file", image);
        post("https://api.ocr.space/parse/image", map);
    }

    @Override
    protected String parse(JSONObject json) throws JSONException {
        // Only the first ParsedResults entry is used, trimmed. A missing or empty array throws
        // JSONException, which post turns into the failure toast.
        return json.getJSONArray("ParsedResults").getJSONObject(0).getString("ParsedText").trim();
    }
}
