/*
 * BaseAdapter over an internal list that subclasses fill through addData and empty through clear;
 * both notify the attached list view. getView creates mInflater from the first parent's context,
 * then hands each row to getRealView.
 */
package com.fenlatro.doctor.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses make each row in getRealView with mInflater.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    /**
     * addAll copies the elements in, so later changes to the caller's list do not reach this
     * adapter. Passing a null list to addData throws.
     */
    protected List<T> mData = new ArrayList<>();

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes to the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mInflater stays null until the first getView call; subclasses can rely on it only inside
        // getRealView.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return getRealView(position, convertView, parent);
    }

    protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
