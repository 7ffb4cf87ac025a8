/*
 * Finds its five views once in initView and fills them from a PatientList.DataEntity in
 * setViewData. Taps on the row go to the item click listener with the adapter position, while long
 * presses are not registered.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.PatientList;

/**
 * One of the doctor's registered patients: photo by sex, name, phone, ID card and address.
 */
public class DocPatientViewHolder extends BaseViewHolder<PatientList.DataEntity> {

    ImageView mImgAvatar;
    TextView mTvName;
    TextView mTvPhone;
    TextView mTvCard;
    TextView mTvAddress;

    public DocPatientViewHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        mImgAvatar = (ImageView) view.findViewById(R.id.avatar_view);
        mTvName = (TextView) view.findViewById(R.id.tv_username);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvCard = (TextView) view.findViewById(R.id.tv_card);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        view.setOnClickListener(this);
    }

    @Override
    public void setViewData(PatientList.DataEntity item) {
        // A null item leaves the views showing whatever they last showed.
        if (item != null) {
            // Sex 0 picks patient_photo_f; every other value picks patient_photo_m.
            mImgAvatar.setImageResource(item.getSex() == 0 ? R.drawable.patient_photo_f : R.drawable.patient_photo_m);
            mTvName.setText(item.getName());
            // Phone, ID card and address each get a fixed label prefix, while the name is shown
            // bare.
            mTvPhone.setText("手机号：" + item.getPhone());
            mTvCard.setText("身份证号：" + item.getCard());
            mTvAddress.setText("地址：" + item.getAddress());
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
