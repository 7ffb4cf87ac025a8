/*
 * Shows one import log entry, with its date and its count of discharged patients read from a JSON
 * object, next to an import button. The button and the row both send clicks to onClick, which
 * passes the adapter position and the clicked view to the item click listener. A long press goes
 * to the long-click listener.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;

public class ImportLogViewHolder extends BaseViewHolder<JsonObject> {

    TextView mTvDate;
    TextView mTvCount;
    Button mBtnImport;

    public ImportLogViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        mTvDate = (TextView) view.findViewById(R.id.tv_begindate);
        mTvCount = (TextView) view.findViewById(R.id.tv_count);
        mBtnImport = (Button) view.findViewById(R.id.btn_import);

        // The button shares the row's listener, so the receiver tells an import tap from a row tap
        // by the view passed.
        mBtnImport.setOnClickListener(this);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void setViewData(JsonObject entity) {
        mTvDate.setText("日期：" + JsonUtil.getString(entity, "begindate"));
        mTvCount.setText("出院患者数: " + JsonUtil.getString(entity, "zycount"));
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        // Always consumes the long press, so it never also counts as a click.
        return true;
    }
}
