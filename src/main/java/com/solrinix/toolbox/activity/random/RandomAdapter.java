package com.solrinix.toolbox.activity.random;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrinix.toolbox.R;

import java.util.List;

/**
 * 随机数网格，每格显示一个数
 */
public class RandomAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public RandomAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.random_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(list.get(position));
        return convertView;
    }
}
