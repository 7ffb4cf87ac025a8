/*
 * Serves any RecyclerView list whose rows share one layout and one holder class. getViewHolder
 * inflates the layout, builds the holder by reflection and passes it a context and the base
 * adapter's click listeners. onBindViewHolder then hands each item to that holder.
 */
package com.fenlatro.doctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.BaseViewHolder;

/**
 * One row layout, one BaseViewHolder class: the holder is made through its (View) constructor and
 * binds each item with setViewData.
 */
public class CommonListAdapter<T> extends BaseRecyViewAdapter {

    private Context context;
    private int layout;
    private Class<? extends BaseViewHolder> holderClass;

    public CommonListAdapter(int layout, Class<? extends BaseViewHolder> holderClass) {
        this.layout = layout;
        this.holderClass = holderClass;
    }

    public CommonListAdapter(Context context, int layout, Class<? extends BaseViewHolder> holderClass) {
        this(layout, holderClass);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(layout, viewGroup, false);
        BaseViewHolder holder;
        try {
            // Reflection needs a public constructor that takes exactly one View. A private holder,
            // a non-static inner holder or a constructor with another shape fails here with the
            // IllegalStateException below, at the first inflation rather than at compile time.
            holder = holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException(holderClass.getName() + " needs a public (View) constructor", e);
        }
        // A context given to the three-argument constructor wins; otherwise each holder takes the
        // RecyclerView's own context.
        holder.setContent(context != null ? context : viewGroup.getContext());
        holder.setItemClickListener(itemOptionClickListener);
        holder.setItemLongClickListener(itemOptionLongClickListener);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder<T>) holder).setViewData((T) getItem(position));
    }
}
