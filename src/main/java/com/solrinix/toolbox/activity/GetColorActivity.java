/*
 * Lets the user pick an image, then drag a square frame (rel_zz) over it to read the colour of the
 * pixel under the frame. The picked file is shown in iv and also decoded into bitmap for pixel
 * reads. onActivityResult wires rel_zz's touches to a GestureDetector and records iv's laid-out
 * bounds, which onScroll needs before it can clamp the frame's movement. Each sampled colour is
 * written to tv_color, which the copy button puts on the clipboard.
 */
package com.solrinix.toolbox.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.FileUtils;
import com.solrinix.toolbox.utils.ImageUtil;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_get_color)
public class GetColorActivity extends BaseActivity {


    /**
     * Request code sent with the picker intent and checked again in onActivityResult.
     */
    private static final int CHOOSE_IMG = 4;
    /**
     * Counts every scroll event, so the frame moves and samples only on each fifth one.
     */
    private int count = 0;
    @ViewInject(R.id.iv)
    ImageView iv;//结果图片
    @ViewInject(R.id.ll_add)
    LinearLayout ll_add;
    @ViewInject(R.id.view_color)
    View view_color;
    @ViewInject(R.id.tv_color)
    TextView tv_color;
    @ViewInject(R.id.rel_zz)
    RelativeLayout rel_zz;
    Context context;
    /**
     * Decoded at full size from the picked file; pixel coordinates are scaled into its size before
     * getPixel.
     */
    Bitmap bitmap;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    private void init() {
        context=this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("图片取色器");

    }

    /**
     * xUtils binds both views to this handler, so the switch is on the id of the view that was
     * tapped.
     */
    @Event({R.id.ll_add,R.id.tv_copy})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_IMG);
                break;
            case R.id.tv_copy:
//                获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, tv_color.getText().toString());
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(context,"已经复制到剪切板",Toast.LENGTH_SHORT).show();
                break;


        }
    }
    /**
     * Reads bits 16–23, 8–15 and 0–7 as decimal numbers joined by commas and ignores the top byte,
     * e.g. 0xFF336699 gives "51,102,153".
     */
    public String getColors(int color){
        int red=(color & 0x00ff0000 ) >> 16;
        int green=(color & 0x0000ff00 ) >> 8;
        int blue=(color & 0x000000ff);
        return red+","+green+","+blue;
    }
    String name="IMG";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this request is handled, and only on API 19 and above; any
        // exception along the way is printed and the screen is left as it was.
        if (requestCode == CHOOSE_IMG&&resultCode==RESULT_OK) {
            try {
                //4.4以上的处理
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                    String absolutePath = FileUtils.handleImageOnKitKat(context,data);
                    name=  new File(absolutePath).getName();

                    // A file that cannot be decoded leaves the screen, and any earlier image, as it was.
                    Bitmap decoded = BitmapFactory.decodeFile(absolutePath);
                    if (decoded == null) {
                        return;
                    }
                    bitmap = decoded;
                    iv.setVisibility(View.VISIBLE);
                    ll_add.setVisibility(View.INVISIBLE);
                    // Shows the image through xUtils with fit-xy options, separate from the
                    // decoded bitmap used for sampling.
                    x.image().bind(iv, absolutePath, ImageUtil.getImageOptionsFitXy());
                    final GestureDetector gestureDetector =new GestureDetector(this,new SimpleGestureListenerImpl());
                    rel_zz.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            gestureDetector.onTouchEvent(event);
                            // Always returns true, so rel_zz consumes every touch and later events
                            // keep reaching the detector.
                            return true;
                        }
                    });

                    //图片布局完成后记录其位置和尺寸
                    iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            //保证只调用一次
                            iv.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);

                            // Runs once after layout, so these bounds are the image's real
                            // on-screen place; until then they stay 0 and the clamping in onScroll
                            // works against a zero-sized area.
                            imagePositionX = iv.getX();
                            imagePositionY = iv.getY();
                            imageWidth = iv.getWidth();
                            imageHeight = iv.getHeight();

                            //设置最大宽度
                            iv.setMaxWidth((int) imageWidth);
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private class SimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            count++;
            // The offset builds up between moves and is cleared after each move; scrolling right
            // gives a negative distanceX, so mDx grows.
            mDx -= distanceX;
            mDy -= distanceY;

            // Clamps the offset so the frame's edges stay within the image's recorded bounds.
            mDx = calPosition(imagePositionX - rel_zz.getX(),imagePositionX+imageWidth - (rel_zz.getX()+rel_zz.getWidth()),mDx);
            mDy=calPosition(imagePositionY-rel_zz.getY(),imagePositionY+imageHeight-(rel_zz.getY()+rel_zz.getHeight()),mDy);
            //每滚动5次才移动一次取色框并取色
            if (count%5==0){
                rel_zz.setX(rel_zz.getX() + mDx);
                rel_zz.setY(rel_zz.getY() + mDy);
                mDx = mDy = 0;
                // The sample point is the frame's centre, 50 past its new position.
                float realx=rel_zz.getX()+50;
                float realy=rel_zz.getY()+50;
                if (realx>=0&&realy>=0) {
                    String res="";
                    float realxx=realx;
                    float realyy=realy;//计算真实的
                    // Scales the point by the bitmap's size over ImageUtil.dip2px(context,300)
                    // (and 360 for y): if that call returns 900 and the bitmap is 600 wide, x 450
                    // maps to 300.
                    realxx=realxx*bitmap.getWidth()/ImageUtil.dip2px(context,300);
                    realyy=realyy*bitmap.getHeight()/ImageUtil.dip2px(context,360);
                    // getPixel is reached only when both scaled values are below the bitmap's
                    // size; the check above has already ruled out negatives.
                    if (realxx<bitmap.getWidth()&&realyy<bitmap.getHeight()) {
                        int pixel = bitmap.getPixel((int) realxx, (int) realyy);
                        res = getColors(pixel);
                        tv_color.setText(res);
                        tv_color.setBackgroundColor(pixel);
                        Log.d("---color", res);
                    }
                }
            }
            return true;
        }
    }


    //计算新的位置的坐标
    private float calPosition(float min,float max, float d) {
        // Clamps d into [min, max], e.g. min -10, max 40, d 55 gives 40; if min exceeds max, the
        // min test is checked first.
        if (d < min) {
            return min;
        } else if (d > max) {
            return max;
        } else {
            return d;
        }
    }
    /**
     * Frame offset built up from scroll distances, kept within the image bounds recorded below.
     */
    private float mDx,mDy;
    private float imagePositionY;
    private float imagePositionX;
    private float imageWidth;
    private float imageHeight;
}
