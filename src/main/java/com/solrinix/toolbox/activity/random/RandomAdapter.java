/*
 * Lists strings in the random_item layout; ArrayAdapter's constructor without a text view id
 * requires that layout to be a single TextView.
 */
package com.solrinix.toolbox.activity.random;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solrinix.toolbox.R;

import java.util.List;

/**
 * 随机数网格，每格显示一个数
 */
public class RandomAdapter extends ArrayAdapter<String> {

    public RandomAdapter(Context context, List<String> list) {
        super(context, R.layout.random_item, list);
    }
}
