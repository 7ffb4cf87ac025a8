/*
 * Binds a QuestionList.Question to a list row showing its title, description, an image flag and a
 * pair of radio buttons chosen by asknode. The constructor looks up the views through initView
 * before registering itself as click listener on the row and both radio buttons, so those fields
 * must be set first. Every click goes to itemClickListener with the adapter position and the
 * clicked view, letting the receiver tell a row tap from a doctor or patient choice by the view.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.QuestionList;

public class QuestionMangerViewHolder extends BaseViewHolder<QuestionList.Question> {

    TextView mTvTitle;
    TextView mTvDesc;
    ImageView imageView;
    RadioButton mRbDoctor;
    RadioButton mRbPatient;

    public QuestionMangerViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
        itemView.setOnClickListener(this);
        mRbDoctor.setOnClickListener(this);
        mRbPatient.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        imageView = (ImageView) view.findViewById(R.id.img);
        mRbDoctor = (RadioButton) view.findViewById(R.id.checkbox_doctor);
        mRbPatient = (RadioButton) view.findViewById(R.id.checkbox_patient);
    }

    @Override
    public void setViewData(QuestionList.Question entity) {
        if (entity != null) {
            mTvTitle.setText(entity.getTitle());
            mTvDesc.setText(entity.getDesc());
            if (entity.getIsmoney() == 1)
                imageView.setVisibility(View.VISIBLE);
            else
                imageView.setVisibility(View.GONE);
            // An asknode of 0 checks the doctor button, 1 checks the patient button, and any other
            // value unchecks both.
            if (entity.getAsknode() == 0) {
                mRbDoctor.setChecked(true);
            } else if (entity.getAsknode() == 1) {
                mRbPatient.setChecked(true);
            } else {
                mRbDoctor.setChecked(false);
                mRbPatient.setChecked(false);
            }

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
