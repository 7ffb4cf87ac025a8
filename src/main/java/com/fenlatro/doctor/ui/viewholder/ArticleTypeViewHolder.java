/*
 * Binds one list row from a Gson JsonObject, showing its "title" and "username" fields in two text
 * views, and passes taps and long presses to listeners set on the holder. It does not extend
 * BaseViewHolder, so it keeps its own listener fields and wiring.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;

/**
 * 分类
 */
public class ArticleTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


    TextView mTvText;
    TextView mTvText1;
    private OnListItemClickListener itemClickListener;
    private OnListItemLongClickListener itemLongClickListener;

    public ArticleTypeViewHolder(View view) {
        super(view);
        initView(view);
    }

    /**
     * Looks up both text views once per holder and registers the holder for click and long click
     * on the whole row, so every tap on the row reaches onClick or onLongClick.
     */
    public void initView(View itemView) {
        mTvText = (TextView) itemView.findViewById(R.id.tv_text);
        mTvText1 = (TextView) itemView.findViewById(R.id.tv_text1);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setViewData(JsonObject object) {


        mTvText.setText(JsonUtil.getString(object, "title"));
        mTvText1.setText(JsonUtil.getString(object, "username"));
    }


    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnListItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    /**
     * Returns true even when no listener is set, so the long press counts as handled and no
     * ordinary click follows on release.
     */
    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        }
        return true;
    }

}
