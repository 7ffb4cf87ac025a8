/*
 * Inflates item_know for each row and wraps it in a KnowViewHolder built with the type given to
 * the constructor. Click and long-click listeners are copied into each holder at creation. Binding
 * hands only ArticleList.SuggestsEntity items to the holder.
 */
package com.fenlatro.doctor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.KnowViewHolder;

public class KnowListAdapter extends BaseRecyViewAdapter {

    /**
     * Passed unchanged to every KnowViewHolder. Its effect lies in that holder.
     */
    private int mType;

    public KnowListAdapter(int type) {
        mType = type;
    }

    @Override
    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        this.itemOptionClickListener = itemOptionClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.item_know, viewGroup, false);
        KnowViewHolder viewHolder = new KnowViewHolder(view, mType);
        viewHolder.setItemClickListener(itemOptionClickListener);
        viewHolder.setItemLongClickListener(itemOptionLongClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_ITEM) {
            // Only holders whose class is exactly KnowViewHolder are bound.
            if (KnowViewHolder.class.equals(holder.getClass())){
                Object obj = getItem(position);
                KnowViewHolder vh = (KnowViewHolder) holder;
                // A null item or an item of any other class leaves the recycled row showing its
                // previous data.
                if (obj != null && obj.getClass().equals(ArticleList.SuggestsEntity.class)) {
                    ArticleList.SuggestsEntity entity = (ArticleList.SuggestsEntity)obj;
                    vh.setViewData(entity);
                }
            }
        }
    }
}
