/*
 * Adapter base that keeps rows in one list, mData, and calls notifyDataSetChanged after each
 * change. Views are made in two steps: onCreateViewHolder first sets up the shared inflater from
 * the parent's context, then hands off to the subclass's getViewHolder. Subclasses use that
 * inflater and the stored click listeners there. getItem and getLastItem return null instead of
 * throwing when the position is outside the list.
 */
package com.fenlatro.doctor.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items of any type. Every row has view type 101 unless a
 * subclass says otherwise; subclasses make the holders in getViewHolder.
 */
public abstract class BaseRecyViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for every position, so getViewHolder gets this value unless a
     * subclass overrides getItemViewType.
     */
    public static final int VIEW_TYPE_ITEM = 101;

    protected LayoutInflater inflater;
    /**
     * Raw list, so items of any type can go in; getItem casts each one to whatever type the caller
     * expects.
     */
    protected List mData = new ArrayList();

    protected OnListItemClickListener itemOptionClickListener;
    protected OnListItemLongClickListener itemOptionLongClickListener;

    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        this.itemOptionClickListener = itemOptionClickListener;
    }

    public void setItemOptionLongClickListener(OnListItemLongClickListener itemOptionLongClickListener) {
        this.itemOptionLongClickListener = itemOptionLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set only once, from the first parent's context, so getViewHolder can rely on inflater
        // being non-null.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return getViewHolder(parent, viewType);
    }

    protected abstract RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The item at position, or null outside the list.
     */
    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        // Negative or too-large positions give null, e.g. position 3 in a 3-item list.
        return position >= 0 && position < mData.size() ? (T) mData.get(position) : null;
    }

    public <T> T getLastItem() {
        // With an empty list this asks for position -1, so the result is null.
        return getItem(mData.size() - 1);
    }

    public List getData() {
        return mData;
    }

    public void setData(List data) {
        // Copies the list given, so later changes to the caller's list do not reach the adapter;
        // null gives an empty list.
        mData = data == null ? new ArrayList() : new ArrayList(data);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addData(List data) {
        // Appends straight onto the current list, unlike setData, which copies.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void insertItem(Object item) {
        // Position 0, so the new item shows as the top row.
        mData.add(0, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // List.remove throws IndexOutOfBoundsException for a position outside the list.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
