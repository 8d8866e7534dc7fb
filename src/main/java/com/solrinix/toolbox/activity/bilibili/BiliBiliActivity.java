/*
 * Fetches the cover image of a video page. The entered AV/BV id is appended to a fixed video URL,
 * and Jsoup loads that page on a background thread. The first meta tag whose absolute content
 * contains ".jpg" becomes imgSrc, and xUtils loads it into the image view on the UI thread. Both
 * the get button and a tap on the edit text's right-hand drawable start this lookup. Save
 * downloads imgSrc with HttpUtils into a bilibili folder under Constants.path, names the file
 * after the entered text and passes it to ImageUtil.updateImg. imgSrc is shared between the worker
 * thread and the save handler.
 */
package com.solrinix.toolbox.activity.bilibili;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.net.HttpUtils;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bili_bili)
public class BiliBiliActivity extends BaseActivity {

    /**
     * The entered text is appended as-is, with no separator or encoding added.
     */
    private static final String B_URL="http://www.bilibili.com/video/";
    Context context;

    @ViewInject(R.id.et)
    EditText et;
    @ViewInject(R.id.iv)
    ImageView iv;

    /**
     * Empty means no cover is known; the save button checks for this and getImg resets it.
     */
    String imgSrc="";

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
        setTitle("哔哩哔哩封面获取");

        // Treats a finger lift over the right-hand drawable as a press of the get button.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; if there is none,
                // the touch is ignored.
                Drawable drawable = et.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Hit test on the drawable's area. For example, with a width of 600, a right
                // padding of 20 and a drawable 48 wide, any x above 532 counts.
                if (event.getX() > et.getWidth()
                        - et.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    if ("".equals(et.getText().toString())) {
                        Toast.makeText(context, "请先输入AV/BV号", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // getImg only starts a thread, so this catch sees only errors from starting
                    // it; network and parse errors are handled inside the thread.
                    try {
                        getImg();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "获取封面出错，请确定AV/BV号是否正确", Toast.LENGTH_SHORT).show();
                    }
                }
                // Always returns false, so the EditText still gets the touch for focus and cursor
                // handling.
                return false;
            }
        });
    }

    @Event(value = {R.id.btn_save, R.id.btn_get})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                if ("".equals(imgSrc)){
                    Toast.makeText(context, "请先获取封面", Toast.LENGTH_SHORT).show();
                }else {
                    String name = et.getText().toString();
                    // The file is named after the raw input, so an input of abc is saved as
                    // Constants.path/bilibili/abc.jpg.
                    String filePath = Constants.path + "/bilibili/" + name + ".jpg";
                    File file = new File(Constants.path + "/bilibili");
                    // mkdirs also creates any missing parent folders; its result is not checked.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    showLoading();
                    HttpUtils.getInstance().downLoadFile(
                            imgSrc,
                            filePath,
                            new HttpUtils.NetResponseListener() {
                                @Override
                                public void onResponse(String data, boolean isSuccess) {
                                    hideLoading();
                                    if (isSuccess) {
                                        // The saved file is handed to ImageUtil.updateImg only
                                        // after a successful download.
                                        ImageUtil.updateImg(context, new File(filePath));
                                        Toast.makeText(context, "文件已保存至" + Constants.path + "/bilibili 目录下", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                    );
                }
                break;
            case R.id.btn_get:
                if ("".equals(et.getText().toString())) {
                    Toast.makeText(context, "请先输入AV/BV号", Toast.LENGTH_SHORT).show();
                } else {
                    getImg();
                }
                break;
        }
    }


    public void getImg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // doc stays null if the connection fails. The loop below then throws, and that
                // outer catch shows the error toast.
                Document doc = null;
                String inputStr=et.getText().toString();
                // An earlier cover is dropped first, so a failed search leaves nothing to save.
                imgSrc = "";

                try {
                    // Jsoup's get is a blocking network call, which is why this runs on a worker
                    // thread.
                    doc = Jsoup.connect(B_URL + inputStr).get();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("---", e.toString() + "-");
                }
                try {
                    // Meta tags are scanned in document order, and the break below keeps only the
                    // first match. "abs:content" resolves a relative content value against the
                    // page's base URL.
                    for (Element element : doc.getElementsByTag("meta")) {
                        // Only a ".jpg" content value becomes imgSrc. When none is found, imgSrc
                        // stays empty and btn_save asks for a cover first.
                        String content = element.attr("abs:content");
                        if (content.contains(".jpg")) {
                            imgSrc = content;
                            // View changes must run on the UI thread; the posted Runnable reads
                            // imgSrc when it runs, not when it is posted.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // This catch covers only errors thrown at once by bind,
                                        // not later load failures.
                                        x.image().bind(iv, imgSrc);
                                    } catch (Exception e) {
                                        Log.d("---e", e.toString());
                                        Toast.makeText(context, "视频不存在，或该视频只有会员可以享用", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast is posted to the UI thread because this catch runs on the worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "获取封面出错，请确定AV/BV号是否正确", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        }).start();

    }

    /**
     * matches() needs the whole string to be digits, so "123" gives true and "12a" gives false.
     * Because the pattern uses *, an empty string also gives true.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

}
