/*
 * Shows one consultation entry from AskList as a row with its title, the patient's nickname and a
 * month-day publication date, and passes row taps to the click listener inherited from
 * BaseViewHolder.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.model.AskList;

import java.util.Date;

public class AskListViewHolder extends BaseViewHolder<AskList.AsksEntity> {

    TextView mTvTitle;
    TextView mTvTimeDate;
    TextView mTvContent1;
    TextView mTvContent2;
    View line;


    public AskListViewHolder(View view) {
        super(view);
        initView(view);
    }

    @Override
    public void initView(View itemView) {
        itemView.setOnClickListener(this);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvContent1 = (TextView) itemView.findViewById(R.id.tv_name);
        mTvTimeDate = (TextView) itemView.findViewById(R.id.tv_date);
    }

    @Override
    public void setViewData(AskList.AsksEntity item) {
        mTvTitle.setText(item.getTitle());
        mTvContent1.setText("患者: " + item.getNickname());

        // %tm and %td each print two digits, so a date of March 5 shows as "03-05" and the year
        // and time of day are dropped.
        Date date = DateUtils.toDate(item.getPubtime());
        mTvTimeDate.setText(String.format("%tm", date) + "-" + String.format("%td", date));
    }


    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    /**
     * initView registers only a click listener on the row, so the shown wiring never sends long
     * presses here.
     */
    @Override
    public boolean onLongClick(View v) {

        return false;
    }

}
