/*
 * Picks images one at a time, shows them in a grid and compresses them all at a chosen quality.
 * Each GET_CONTENT result is resolved to a file path and added to pathList. That same list
 * instance is shared with CompressAdapter, whose delete buttons remove entries from it directly.
 * Save runs FileUtils.compress on every path with quality qua, lists the resulting sizes in a
 * dialog and then empties the list and the grid.
 */
package com.solrinix.toolbox.activity.compress;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.utils.Constants;
import com.solrinix.toolbox.utils.FileUtils;
import com.solrinix.toolbox.view.SureDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_compress)
public class CompressActivity extends BaseActivity {
    @ViewInject(R.id.grid)
    GridView grid;
    @ViewInject(R.id.seek)
    SeekBar seek;
    @ViewInject(R.id.tv_zl_val)
    TextView tv_zl_val;
    CompressAdapter compressAdapter;
    Context context;
    /**
     * Passed by reference to the adapter, so it must not be replaced with a new list or the grid
     * would stop tracking it.
     */
    List<String> pathList=new ArrayList<>();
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
        setTitle("图片压缩");
        // The adapter is built before anything is picked, so the grid starts empty and is
        // refreshed after each add or clear.
        compressAdapter=new CompressAdapter(CompressActivity.this,pathList);
        grid.setAdapter(compressAdapter);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_zl_val.setText(i+"");
                // Quality handed to FileUtils.compress; it stays at the field default of 70 until
                // the bar moves.
                qua=i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    public static final int CHOOSE_PHOTO =2;
    @Event({R.id.tv_add,R.id.btn_save})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_save:
                if (pathList.size()==0){
                    Toast.makeText(context, "请先选择图片", Toast.LENGTH_SHORT).show();
                }else {
                    String string="";
                    for (String path:pathList){
                      // Each value from compress is divided by 1024 with long integer division, so
                      // 150000 becomes "146kb", one line per image in pick order.
                      string= string+ FileUtils.compress(context,new File(path),qua)/1024L+"kb \n";
                    }
                        // Shown once, after the loop, with the sizes of all the images.
                        SureDialog.show(this, "压缩后体积分别为", string, new SureDialog.OnOkClickListener() {
                            @Override
                            public void onDialogOkClicked() {

                            }
                        });


                    Toast.makeText(context, "图片已经保存至"+ Constants.path+"/compress 目录下", Toast.LENGTH_SHORT).show();
                    // Clearing and notifying empties the grid, so the next save only covers newly
                    // picked images.
                    pathList.clear();
                    compressAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.tv_add:
                // Opens any app that can return one image; one pick adds one path.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CHOOSE_PHOTO:
                String imagePath;
                // A cancelled pick adds nothing, and below KitKat the result is ignored.
                if(resultCode == RESULT_OK) {
                    //判断手机系统版本号
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4及以上系统使用这个方法处理图片
                        imagePath = FileUtils.handleImageOnKitKat(context,data);
                        // The path is appended whatever handleImageOnKitKat returns, then the grid
                        // is refreshed.
                        pathList.add(imagePath);

                        compressAdapter.notifyDataSetChanged();

                    }
                }
                break;

        }

    }
    /**
     * Default compression quality, used until the seek bar changes it.
     */
    int qua=70;
}
