/*
 * Feeds a grid with one image-and-checkbox cell per bitmap and keeps each cell's checked state in
 * the booleans list it was given. That list is held by reference, so checkbox changes land in the
 * caller's list and can be read there later. It must have an entry for every position of the
 * bitmap list.
 */
package com.solrinix.toolbox.activity.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.solrinix.toolbox.R;

import java.util.List;

public class GifAdapter extends BaseAdapter {

    private Context context;
    private List<Bitmap> list;
    private List<Boolean> booleans;

    public GifAdapter(Context context, List<Bitmap> list,List<Boolean> booleans) {
        this.list = list;
        this.context = context;
        this.booleans = booleans;
    }

    @Override
    public int getCount() {
        // A null bitmap list counts as zero items instead of failing.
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

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gif_iv_item, viewGroup,false);
        }

        // The ViewHolder is cached on the view's tag, so findViewById runs once per inflated cell
        // rather than on every rebind.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();

            viewHolder.iv = view.findViewById(R.id.iv);
            viewHolder.checkbox = view.findViewById(R.id.checkbox);
            view.setTag(viewHolder);
        }

        // A recycled checkbox still carries the old listener; it is cleared first so setChecked
        // does not write this state into the previous position's slot.
        viewHolder.checkbox.setOnCheckedChangeListener(null);
        viewHolder.checkbox.setChecked(booleans.get(position));
        viewHolder.iv.setImageBitmap(list.get(position));

        // The listener captures this call's position, so a toggle writes to the slot of the item
        // now shown; each rebind installs a fresh listener.
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                booleans.set(position, isChecked);
            }
        });


        return view;
    }

    class ViewHolder {
        private ImageView iv;
        CheckBox checkbox;
    }
}
