/*
 * Backs a grid of child groups, showing each one as a RadioButton labelled with the group name.
 * Each button's checked state is copied from the entity's isChecked flag on every getView call, so
 * a selection shows only after the entity is changed and the adapter is refreshed. setmData
 * replaces the list and triggers that refresh.
 */
package com.fenlatro.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 群Grid 适配器
 */
public class GroupGridAdapter extends BaseAdapter {

    private List<User.ChildgroupsEntity> mData;
    private Context mContext;
    public static class TextViewHolder {

        RadioButton radioButton;
    }

    public GroupGridAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A list set to null through setmData gives a count of zero rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public User.ChildgroupsEntity getItem(int position) {
        return mData == null ? null :  mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextViewHolder holder = null;
        // Reuses the holder kept in the view's tag when the grid passes back a recycled view.
        if(view==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_, parent,false);
            holder = new TextViewHolder();
            holder.radioButton = (RadioButton) view.findViewById(R.id.rbtn);
            view.setTag(holder);
        }else{
            holder = (TextViewHolder) view.getTag();
        }
        User.ChildgroupsEntity childg = mData.get(position);
        holder.radioButton.setText(childg.getGroupname());
        holder.radioButton.setChecked(childg.isChecked());
        return view;
    }

    public void setmData(List<User.ChildgroupsEntity> mData) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // notifyDataSetChanged.
        this.mData = mData;
        this.notifyDataSetChanged();
    }
}
