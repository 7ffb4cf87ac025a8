/*
 * Binds a QuestionList.Question to a row with its title, hospital name, end date, description and
 * an image shown only when ismoney is 1. The constructor fills the view fields through initView
 * before hooking the row's click. Each click is forwarded to itemClickListener with the adapter
 * position and the clicked view.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.QuestionList;

public class QuestionViewHolder extends BaseViewHolder<QuestionList.Question> {

    TextView mTvTitle;
    TextView mTvHosname;
    TextView mTvEnddate;
    TextView mTvDesc;
    ImageView imageView;

    public QuestionViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvHosname = (TextView) view.findViewById(R.id.tv_hosname);
        mTvEnddate = (TextView) view.findViewById(R.id.tv_endtime);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        imageView = (ImageView) view.findViewById(R.id.img);
    }

    @Override
    public void setViewData(QuestionList.Question entity) {
        // A null entity skips binding and leaves the row's previous contents.
        if (entity != null) {
            mTvTitle.setText(entity.getTitle());
            mTvHosname.setText(entity.getHosname());
            // The end date follows a fixed label through string concatenation, so a null date
            // prints as the label followed by null.
            mTvEnddate.setText("截止日期:" + entity.getEnddate());
            mTvDesc.setText(entity.getDesc());
            // The image is made visible when ismoney is 1 and hidden otherwise, as a recycled
            // row may still show it.
            if (entity.getIsmoney() == 1)
                imageView.setVisibility(View.VISIBLE);
            else
                imageView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
