/*
 * Abstract base for the list row holders: its constructor calls initView before any subclass
 * constructor body runs, setViewData binds one item of type T, and the protected listener fields
 * let subclasses pass clicks on with the adapter position.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Set only through setContent, and null until setContent is called.
     */
    protected Context context;

    public BaseViewHolder(View view) {
        super(view);
        initView(view);
    }

    public void setContent(Context context) {
        this.context = context;
    }


    public abstract void initView(View view);

    public abstract void setViewData(T item);


    protected OnListItemClickListener itemClickListener;
    protected OnListItemLongClickListener itemLongClickListener;

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnListItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
