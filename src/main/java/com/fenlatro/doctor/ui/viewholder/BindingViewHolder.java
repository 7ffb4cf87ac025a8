package com.fenlatro.doctor.ui.viewholder;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Holds a row made by data binding; the adapter sets the row's variables on getBinding().
 */
public class BindingViewHolder extends BaseViewHolder<Object> {

    private ViewDataBinding binding;

    public BindingViewHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    /**
     * Rows are filled through their binding, so there is nothing to set here.
     */
    @Override
    public void setViewData(Object item) {
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    /**
     * Set by the adapter after it creates the holder; getBinding() returns null until then.
     */
    public void setBinding(ViewDataBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        // During a pending layout getAdapterPosition() can be NO_POSITION (-1), and it is passed
        // on as it is.
        if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
