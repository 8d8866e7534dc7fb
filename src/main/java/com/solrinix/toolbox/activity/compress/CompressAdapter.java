/*
 * Grid adapter over a list of image paths owned by the caller. Each cell shows the image loaded by
 * xUtils' image loader from its path, and its delete icon removes that path from the shared list
 * and redraws the grid. A null list shows no cells.
 */
package com.solrinix.toolbox.activity.compress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrinix.toolbox.R;

import java.util.List;

import org.xutils.x;

public class CompressAdapter extends BaseAdapter {
    private List<String> list;
    private List<Boolean> booleans;
    private Context context;
    public CompressAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Recycled cells are reused; only a missing view is inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.compress_item, viewGroup,false);

        }
        // The holder is looked up separately so a view without a tag still gets one.
        holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.iv = view.findViewById(R.id.iv);
            holder.iv_del = view.findViewById(R.id.iv_del);

            view.setTag(holder);
        }
        // xUtils loads the image at this path asynchronously into the cell.
        x.image().bind(holder.iv, list.get(position));
        // The click listener is replaced on each bind with the current position; after a removal,
        // notifyDataSetChanged rebinds every cell, so later positions stay correct.
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder {
        private ImageView iv,iv_del;

    }
}
