/*
 * Cuts a picked image into horizontal strips and saves them. The pick button starts the system
 * image picker with CHOOSE_IMG. onActivityResult resolves the returned path, decodes it into
 * bitmap and keeps its file name in name. The seek bar keeps num current, and the save button
 * slices bitmap into num strips written as name_1.png, name_2.png and so on under the split
 * folder.
 */
package com.solrinix.toolbox.activity.split;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片切割：把选中的图片从上到下切成 N 条等高的横条，保存至 split 目录
 */
@ContentView(R.layout.activity_split)
public class SplitActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to recognise the picker's reply.
     */
    private static final int CHOOSE_IMG = 4;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.seek_num)
    SeekBar seek_num;
    @ViewInject(R.id.tv_num)
    TextView tv_num;
    Context context;
    Bitmap bitmap;
    /**
     * Holds the full file name including its extension, so a.jpg yields a.jpg_1.png.
     */
    String name;
    /**
     * 横条数量，为 seek_num 的进度加 2（2 到 10 条），布局中进度从 1 开始
     */
    int num = 3;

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
        setTitle("图片切割");
        seek_num.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 1 gives 3 strips, matching the initial num.
                num = progress + 2;
                tv_num.setText(num + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Event({R.id.btn_pick, R.id.btn_save})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_IMG);
                break;
            case R.id.btn_save:
                // bitmap is also null when decoding the picked file failed.
                if (bitmap == null) {
                    Toast.makeText(context, "请先选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    int width = bitmap.getWidth();
                    // Uses integer division: height 1000 with 3 strips gives 333, so strips start
                    // at rows 0, 333 and 666 and the last is 334 rows high.
                    int part = bitmap.getHeight() / num;
                    for (int i = 0; i < num; i++) {
                        // 最后一条带上整除剩下的像素行
                        int h = i == num - 1 ? bitmap.getHeight() - part * i : part;
                        // When the image has fewer rows than num, part is 0 and the first
                        // zero-height strip throws. The catch below only logs it, so nothing is
                        // saved and no toast appears.
                        Bitmap strip = Bitmap.createBitmap(bitmap, 0, part * i, width, h);
                        FileUtils.savePng(context, strip, "split", name + "_" + (i + 1) + ".png");
                    }
                    Toast.makeText(context, "图片已保存至" + Constants.path + "/split 目录下", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_IMG && resultCode == RESULT_OK) {
            String path = FileUtils.handleImageOnKitKat(context, data);
            // decodeFile returns null for a file it cannot decode.
            bitmap = BitmapFactory.decodeFile(path);
            name = new File(path).getName();
            iv.setImageBitmap(bitmap);
        }
    }
}
