/*
 * Cuts one picture into a 3 by 3 grid of tiles. Choosing an image resolves its path, opens UCrop
 * at a square aspect ratio of at most 340 by 340 pixels and writes the result to cFilePath. When
 * the crop returns, that file is decoded into bitmap and shown as a preview scaled to the
 * container's width. Saving cuts bitmap into nine tiles with ImageCrop and writes each one as a
 * PNG. A crop must therefore finish before saving can succeed.
 */
package com.solrinix.toolbox.activity.cutaway;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cutaway)

public class CutawayActivity extends BaseActivity {
    /**
     * Request code for the image picker; the crop result arrives under UCrop.REQUEST_CROP.
     */
    private static final int CHOOSE_IMG = 4;
    private static final int CUT_IMG = 7;
    @ViewInject(R.id.iv)
    ImageView iv;
    /**
     * The cropped picture; it is null until a crop has finished.
     */
    Bitmap bitmap;
    Context context;
    @ViewInject(R.id.content)
    LinearLayout content;
    @ViewInject(R.id.rel_p)
    RelativeLayout relativeLayout;
    /**
     * Prefix for tile file names; after a crop it becomes the crop file's name, so tiles are named
     * "crop.jpg1.png" through "crop.jpg9.png".
     */
    String name="IMG";
    @ViewInject(R.id.ll_add)
    LinearLayout ll_add;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context=this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("九宫格切图");
    }
    @Event({R.id.btn_save,R.id.ll_add})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_add:
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_IMG);
                break;
                case R.id.btn_save:
                    try {
                showLoading();

                // i runs 1 to 9, the tile order ImageCrop uses: left to right, then top to bottom.
                for (int i = 1; i < 10; i++) {
                    Bitmap newBitmap = ImageCrop(bitmap, i);
                    // saveBitmap catches its own failures, so one failed tile does not stop the
                    // rest from saving.
                    saveBitmap(context, newBitmap, "cutaway", name+i + ".png");

                }
                hideLoading();
                Toast.makeText(context, "图片已保存至"+ Constants.path+"/cutaway 目录下", Toast.LENGTH_LONG).show();
            }catch (Exception e){
                // Before a crop there is no bitmap to cut; the loading dialog must not stay up.
                hideLoading();
                e.printStackTrace();
            }
            break;
        }

    }

    /**
     * Wraps FileUtils.savePng and only prints exceptions, so callers get no signal when a save
     * fails.
     */
    public static void saveBitmap(Context context, Bitmap bmp, String dir, String picName) {
        try {
            FileUtils.savePng(context, bmp, dir, picName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tile is width/3 by height/3 with integer division, and type picks its column and row in
     * row-major order; a type outside 1 to 9 gives the top-left tile. For a 340-wide crop, wPart
     * is 113, tile 3 starts at x 226 and the last pixel column is left out.
     */
    public static Bitmap ImageCrop(Bitmap bitmap, int type) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int wPart = width / 3;
        int hPart = height / 3;
        int retX = 0;
        int retY = 0;
        switch (type) {
            case 1:
                retX = 0;
                retY = 0;
                break;
            case 2:
                retX = wPart;
                retY = 0;
                break;
            case 3:
                retX = wPart * 2;
                retY = 0;
                break;
            case 4:
                retX = 0;
                retY = hPart;
                break;
            case 5:
                retX = wPart;
                retY = hPart;
                break;
            case 6:
                retX = wPart * 2;
                retY = hPart;
                break;
            case 7:
                retX = 0;
                retY = hPart * 2;
                break;
            case 8:
                retX = wPart;
                retY = hPart * 2;
                break;
            case 9:
                retX = wPart * 2;
                retY = hPart * 2;
                break;
        }
        // The offsets are clamped so a tile never runs past the right or bottom edge, and the
        // region is copied without scaling.
        return Bitmap.createBitmap(bitmap, retX + wPart > width ? width - wPart : retX, retY + hPart > height ? height - hPart : retY, wPart, hPart, null, false);
    }
    /**
     * Path of the picked image, later replaced by the crop output path.
     */
    String path;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_IMG:
                try {
                    //判断手机系统版本号
                    if (resultCode == RESULT_OK) {
                        // Below KitKat a picked image is ignored and no crop starts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            //4.4及以上系统使用这个方法处理图片
                            path = FileUtils.handleImageOnKitKat(context, data);

                            // Up to Android M a file Uri is passed; newer versions need a content
                            // Uri from the FileProvider whose authority matches this string.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                startCropActivity(Uri.fromFile(new File(path)));
                            } else {
                                Uri uri = FileProvider.getUriForFile(this, "com.solrinix.toolbox.fileProvider", new File(path));
                                startCropActivity(uri);
                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
              break;
            // The crop result is read from cFilePath, which startCropActivity sets, rather than
            // from the returned Intent; a cancelled crop leaves the screen as it was.
            case UCrop.REQUEST_CROP:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // The crop output is read from the fixed path that startCropActivity chose.
                    path=cFilePath;
                    name = new File(path).getName();
                    bitmap = BitmapFactory.decodeFile(path);
                    content.setVisibility(View.VISIBLE);
                    ll_add.setVisibility(View.INVISIBLE);
                    // w is the container width as a percentage of the bitmap width, and h scales
                    // the bitmap height by it; a 1000-wide container with a 340 by 340 bitmap
                    // gives w 294 and h 999, keeping the square shape apart from rounding.
                    int w = content.getWidth() * 100 / bitmap.getWidth();
                    int h = w * bitmap.getHeight() / 100;
                    Log.d("---h",h+"-"+content.getWidth()+"-"+bitmap.getHeight());

                    // The cast needs content's parent to be a RelativeLayout; any failure here is
                    // caught below and leaves the preview unchanged.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
                    layoutParams.height = h;
                    content.setLayoutParams(layoutParams);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    content.setBackground(bitmapDrawable);

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * Output file of the current crop, set by startCropActivity and read when REQUEST_CROP
     * returns.
     */
    String cFilePath;

    public void startCropActivity(Uri uri) {
        // A fixed file name, so each crop overwrites the previous one.
        cFilePath = Constants.path + "/cut/crop.jpg";

        File file = new File(Constants.path + "/cut");
        // The folder is created first so UCrop has somewhere to write its output.
        if (!file.exists()) {
            file.mkdirs();
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // The same Uri rule as for the picked image applies to the output file; the 1:1 ratio
            // and 340 limit make the tiles square.
            UCrop.of(uri, Uri.fromFile(new File(cFilePath)))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(340, 340)
                    .start(this);

        } else {
            UCrop.of(uri, FileProvider.getUriForFile(this, "com.solrinix.toolbox.fileProvider", new File(cFilePath)))

                    .withAspectRatio(1, 1)
                    .withMaxResultSize(340, 340)

                    .start(this);
        }
    }

}
