/*
 * Binds check-test items to rows inflated from item_testitem and passes the constructor's type
 * value to each holder so it can choose how to show the item. Holders get the click listener only
 * when they are created, so the listener must be set before rows are built.
 */
package com.fenlatro.doctor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.CheckTestItem;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.TestCheckViewHolder;

/**
 * 化验单和检查单列表
 *
 */

public class TestCheckAdapter extends BaseRecyViewAdapter {
    private int mType;

    public TestCheckAdapter(int type) {
        mType = type;
    }

    @Override
    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        this.itemOptionClickListener = itemOptionClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Only rows of the base adapter's item type are bound, and each is assumed to hold a
        // CheckTestItem; rows of any other type are left unchanged.
        if (viewHolder.getItemViewType() == VIEW_TYPE_ITEM) {
            CheckTestItem obj = (CheckTestItem) getItem(pos);
            TestCheckViewHolder holder = (TestCheckViewHolder) viewHolder;
            holder.setViewData(obj, mType);
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type gets the same layout and holder class.
        View view = inflater.inflate(R.layout.item_testitem,
                viewGroup, false);
        TestCheckViewHolder viewHolder = new TestCheckViewHolder(view);
        viewHolder.setItemClickListener(itemOptionClickListener);
        return viewHolder;
    }
}
