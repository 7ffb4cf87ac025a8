package com.fenlatro.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked image files (local paths), followed by one more cell, the add button.
 */
public class ImageGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> mData = new ArrayList<>();

    public ImageGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, not a copy, so changing it directly skips notifyDataSetChanged.
     */
    public List<String> getData() {
        return mData;
    }

    public void addItem(String path) {
        mData.add(path);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no paths the count is 1, the add cell alone, so a click handler must check position
        // < getData().size() before treating the cell as a path.
        return mData.size() + 1;
    }

    /**
     * The path at position, or null for the add cell.
     */
    @Override
    public Object getItem(int position) {
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        if (position < mData.size()) {
            AppContext.getImageLoader().displayImage("file://" + mData.get(position), imageView);
        } else {
            // A recycled view may still have a load in flight for an earlier path, so it is
            // cancelled first; otherwise that image could land on top of the add drawable.
            AppContext.getImageLoader().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.btn_add_gray);
        }
        return convertView;
    }
}
