/*
 * Lists words one per row using the platform's simple single-line list item layout.
 */
package com.solrinix.toolbox.activity.tyfy;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 近反义词列表，每行一个词
 */
public class TyfyAdapter extends ArrayAdapter<String> {

    public TyfyAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
