/*
 * Generates a list of random integers between two entered bounds, shows them in a grid and can
 * copy them to the clipboard. A seek bar sets how many numbers to make, held in num and echoed in
 * a text view. Each successful generate rebuilds both randomText, one number per line, and the
 * grid's list. The copy button reads randomText, so it has something to copy only after a generate
 * that produced at least one number.
 */
package com.solrinix.toolbox.activity.random;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * 随机数生成
 *
 */
@ContentView(R.layout.activity_random)
public class RandomActivity extends BaseActivity {

    @ViewInject(R.id.seek_num)
    SeekBar seek_num;
    @ViewInject(R.id.tv_num_val)
    TextView tv_num_val;
    @ViewInject(R.id.et_min)
    EditText et_min;
    @ViewInject(R.id.et_max)
    EditText et_max;
    @ViewInject(R.id.grid)
    GridView grid;

    /**
     * Count of numbers per generate; stays 15 until the seek bar moves, and a progress of 0 makes
     * generate produce nothing.
     */
    int num = 15; //默认15个
    /**
     * Empty means nothing to copy; the copy branch checks this before touching the clipboard.
     */
    String randomText = "";

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init(){
        // Stored first so the toasts in the click and generate paths have a context.
        context = this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("随机数生成");


        seek_num.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tv_num_val.setText(progress+"");
                // Taken on every progress change, whether from the user or from code, since the
                // fromUser flag is not checked.
                num = progress;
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
     * xUtils binds both buttons to this method, which picks the action by view id.
     */
    @Event(value = {R.id.btn_generate, R.id.btn_copy})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.btn_generate:
                generate();
                break;
            case R.id.btn_copy:
                if(randomText.equals("")){
                    Toast.makeText(context, "请先生成随机数", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, randomText);
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(context, "随机数已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void generate(){
        // Empty fields, non-numeric text and numbers outside int range all fail to parse and get
        // the same toast.
        int min, max;
        try {
            min = Integer.valueOf(et_min.getText().toString());
            max = Integer.valueOf(et_max.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(context, "请输入最大和最小值", Toast.LENGTH_SHORT).show();
            return;
        }
        if(max < min){
            Toast.makeText(context, "最大值不能小于最小值", Toast.LENGTH_SHORT).show();
            return;
        }

        // Cleared only after both checks pass, so rejected input keeps the previous result
        // available for copying.
        randomText = "";
        List<String> list = new ArrayList<>();
        for(int i = 0; i < num; i++){
            // Bound is max-min+1 so both ends are inclusive, e.g. min 3, max 5 gives 3, 4 or 5. A
            // range wider than int overflows the bound.
            int value = new Random().nextInt(max-min+1)+min;
            randomText += value+"\n";
            list.add(value+"");
        }

        // A new adapter replaces the old one each time, so the grid shows only the latest batch.
        RandomAdapter adapter = new RandomAdapter(this, list);
        grid.setAdapter(adapter);
    }
}
