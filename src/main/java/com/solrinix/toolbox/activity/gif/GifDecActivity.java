/*
 * Lets the user pick a GIF, shows it animated, splits it into per-frame bitmaps in a selectable
 * grid and saves the checked frames as files. onActivityResult loads the file into gifFromFile,
 * builds a new bitmap list and resets booleans to one false per frame. The same booleans list goes
 * to GifAdapter, whose checkboxes write into it. The save handler reads that list and decodes each
 * checked frame again from gifFromFile, so both fields must come from the same load.
 */
package com.solrinix.toolbox.activity.gif;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@ContentView(R.layout.activity_gif_dec)
public class GifDecActivity extends BaseActivity {

    /**
     * Request code that matches the picker's result in onActivityResult.
     */
    public static final int CHOOSE_GIF =3;

    @ViewInject(R.id.iv_gif)
    ImageView iv_gif;
    @ViewInject(R.id.tv_add)
    TextView tv_add;
    @ViewInject(R.id.gifView)
    GifImageView gifView;
    @ViewInject(R.id.grid)
    GridView grid;

    Context context;

    GifDrawable gifFromFile;
    /**
     * Base for saved file names; replaced by the picked file's name, extension included.
     */
    String name="gif";

    List<Boolean> booleans=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        context =this;

        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("GIF分解");
    }

    @Event({R.id.iv_gif,R.id.btn_save})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_gif:

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_GIF);

                break;

            case R.id.btn_save: //保存

                // booleans is filled only after gifFromFile is set, so an empty list means no
                // frames are loaded and saving is refused.
                if (booleans.size()==0){
                    Toast.makeText(context, "请先选择gif", Toast.LENGTH_SHORT).show();
                    return;
                }

                for (int i=0; i<booleans.size(); i++){
                    if (booleans.get(i)){
                        // Frame i is decoded again rather than taken from the grid's bitmaps; with
                        // name "cat.gif" and i = 2 the file is named "cat.gif2.jpg".
                        FileUtils.saveGif(context, gifFromFile.seekToFrameAndGet(i), name+i+".jpg");
                    }
                }

                Toast.makeText(context, "已保存至"+ Constants.path+"/gif 目录下", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_GIF://打开相册获取图片

                if (resultCode== Activity.RESULT_OK) {
                    // Only KitKat and later resolve the picked item to a path; on older versions
                    // the result is ignored.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        String imagePath= FileUtils.handleImageOnKitKat(context, data);

                        name = new File(imagePath).getName();

                    Log.d("---name",name+"");

                        // The extension is the part after the last dot: "a.b.gif" splits into
                        // three parts ending in "gif", while a name without a dot gives one part
                        // and is rejected.
                        String[] split = name.split("\\.");

                        if (split.length>1){
                            if (split[split.length-1].equalsIgnoreCase("gif")) {

                                iv_gif.setVisibility(View.GONE);
                                tv_add.setVisibility(View.GONE);
                                gifView.setVisibility(View.VISIBLE);

                                try {

                                    // If this constructor throws, the catch keeps the earlier
                                    // gifFromFile and booleans, since both are replaced only after
                                    // it succeeds.
                                    gifFromFile = new GifDrawable(new File(imagePath));
                                    gifView.setImageDrawable(gifFromFile);

                                    booleans.clear();
                                    List<Bitmap> list=new ArrayList<>();
                                    // Every frame is decoded to its own Bitmap up front, and one
                                    // false is added per frame so the grid starts with nothing
                                    // checked.
                                    for (int i=0; i<gifFromFile.getNumberOfFrames(); i++){
                                        Bitmap bitmap = gifFromFile.seekToFrameAndGet(i);
                                        list.add(bitmap);

                                        booleans.add(false);
                                    }

                                    GifAdapter gifAdapter=new GifAdapter(context,list, booleans);
                                    grid.setAdapter(gifAdapter);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }else {
                                Toast.makeText(context, "请上传GIF", Toast.LENGTH_SHORT).show();
                                Log.d("---11",split[1]);
                            }
                        }else {
                            Log.d("---22",split.length+"-");
                            Toast.makeText(context, "请上传GIF", Toast.LENGTH_SHORT).show();
                        }


                    }
                }
                break;

        }

    }
}
