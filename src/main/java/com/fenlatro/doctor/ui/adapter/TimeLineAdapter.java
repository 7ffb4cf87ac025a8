/*
 * Shows archive records as RecyclerView rows inflated from item_time_line, each bound from a
 * JsonObject's begindate, title, subtitle and hosname fields. When a holder is made it gets the
 * adapter's click and long-click listeners. Those listeners then receive the row's adapter
 * position.
 */
package com.fenlatro.doctor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.BaseViewHolder;

/**
 * A patient's archive records (JsonObject) on a time line: the record's date beside a dot, then
 * its title, subtitle and hospital. Rows report clicks and long clicks.
 */
public class TimeLineAdapter extends BaseRecyViewAdapter {

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // The adapter's listeners as they stand now are copied into the holder; each row view
        // itself is the click target, set up in initView.
        TimeLineViewHolder holder = new TimeLineViewHolder(inflater.inflate(R.layout.item_time_line, viewGroup, false));
        holder.setItemClickListener(itemOptionClickListener);
        holder.setItemLongClickListener(itemOptionLongClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TimeLineViewHolder) holder).setViewData((JsonObject) getItem(position));
    }

    static class TimeLineViewHolder extends BaseViewHolder<JsonObject> {
        /**
         * Date, title, subtitle and hospital name views, found by id in item_time_line.
         */
        TextView mTvDate, mTvTitle, mTvSubtitle, mTvHosName;

        TimeLineViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            mTvHosName = (TextView) view.findViewById(R.id.tv_hosname);
        }

        /**
         * The date shows only its yyyy-MM-dd part.
         */
        @Override
        public void setViewData(JsonObject item) {
            // A value such as "YYYY-MM-DD hh:mm:ss" has 19 characters and is cut to its first 10.
            // A value of 10 characters or fewer is shown unchanged.
            String date = JsonUtil.getString(item, "begindate");
            mTvDate.setText(date.length() > 10 ? date.substring(0, 10) : date);
            mTvTitle.setText(JsonUtil.getString(item, "title"));
            mTvSubtitle.setText(JsonUtil.getString(item, "subtitle"));
            mTvHosName.setText(JsonUtil.getString(item, "hosname"));
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), v);
            }
        }

        /**
         * Returns true only when a listener handled the long press. Otherwise the press is left
         * unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
                return true;
            }
            return false;
        }
    }
}
