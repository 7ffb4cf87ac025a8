/*
 * Shows a string in tv_text and reports row clicks and long presses, with the adapter position, to
 * whichever listeners are set.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.R;

/**
 * One line of text (item_list_text).
 */
public class SimpleTextViewHolder extends BaseViewHolder<String> {

    TextView mTvText;

    public SimpleTextViewHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        mTvText = (TextView) view.findViewById(R.id.tv_text);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void setViewData(String item) {
        mTvText.setText(item);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        // Returning true consumes the long press even when no listener is set, so no click follows
        // it.
        return true;
    }
}
