/*
 * Binds one outpatient row from HosPaitentList: an avatar chosen by sex, plus name, diagnosis,
 * outpatient number, visit date, attending doctor, phone and ID card. It also sets three markers.
 * A slanted tag flags unregistered patients, and two small avatar badges show whether the
 * logged-in doctor has received the patient or manages them, judged against the login user's duid.
 * Both taps and long presses go to the listeners inherited from BaseViewHolder.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.haozhang.lib.SlantedTextView;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.model.HosPaitentList;

public class ClinicPatientViewHolder extends BaseViewHolder<HosPaitentList.HosPatientEntity> {

    ImageView mImgAvatar;
    TextView mTvName;
    TextView mTvDiagType;
    TextView mTvSeeDoctor;
    TextView mTvDoctor;
    TextView mTvPhone;
    TextView mTvCard;
    TextView mTvCaseCode;
    TextView mTvBed;
    SlantedTextView mTvTips;
    AvatarImageView mTvReceive;
    AvatarImageView mTvManager;

    public ClinicPatientViewHolder(View view) {
        super(view);
        initView(view);
    }

    @Override
    public void initView(View itemView) {
        mImgAvatar = (ImageView) itemView.findViewById(R.id.avatar_view);
        mTvName = (TextView) itemView.findViewById(R.id.tv_username);
        mTvDiagType = (TextView) itemView.findViewById(R.id.tv_dis_type);
        mTvSeeDoctor = (TextView) itemView.findViewById(R.id.tv_see_doctor);
        mTvDoctor = (TextView) itemView.findViewById(R.id.tv_doctor);
        mTvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
        mTvCard = (TextView) itemView.findViewById(R.id.tv_card);
        mTvCaseCode = (TextView) itemView.findViewById(R.id.tv_casecode);
        mTvBed = (TextView) itemView.findViewById(R.id.tv_bed);
        mTvTips = (SlantedTextView) itemView.findViewById(R.id.tv_tips);
        mTvReceive = (AvatarImageView) itemView.findViewById(R.id.avatar_receive);
        mTvManager = (AvatarImageView) itemView.findViewById(R.id.avatar_manager);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void setViewData(HosPaitentList.HosPatientEntity item) {


        // A null item rebinds nothing, so every view keeps whatever it showed before, including
        // content from a recycled row.
        if (item != null) {
            // 0代表女, 1代表男
            mImgAvatar.setImageResource(item.getSex() == 0 ? R.drawable.patient_photo_f : R.drawable.patient_photo_m);
            mTvName.setText(item.getName());
            mTvDiagType.setText(item.getDiagname());
            mTvCaseCode.setText("门诊号：" + item.getCasecode());
            // Cleared on each bind so that a recycled row never keeps a bed value.
            mTvBed.setText("");
            mTvSeeDoctor.setText("门诊日期：" + item.getVisitdate());
            mTvDoctor.setText("主治医生：" + item.getDoctor(2));
            mTvPhone.setText("手机号：" + item.getPhone());
            mTvCard.setText("身份证号：" + item.getCard());

            // A pid of 0 marks the patient unregistered; any other pid hides the tag and clears
            // its text.
            if (item.getPid() == 0) {
                mTvTips.setText("未注册")
                        .setVisibility(View.VISIBLE);
            } else {
                mTvTips.setText("")
                        .setVisibility(View.GONE);
            }
            // The login user's duid is a string and is parsed to an int for both checks below, so
            // a non-numeric duid makes Integer.parseInt throw NumberFormatException.
            String duid = AppContext.context().getLoginUser().getDuid();
            if (item.isMyPatient(Integer.parseInt(duid)) != null) {

                mTvReceive.setTextAndColor("接", AvatarImageView.COLORS[5]);
                mTvReceive.setVisibility(View.VISIBLE);

            } else {
                mTvReceive.setVisibility(View.GONE);
            }
            // Runs after the receive badge is set, so when both checks hold only the "管" badge
            // shows: a non-null isMyPatient first shows "接", and this branch hides it again.
            if (item.isLeaveDoctor(Integer.parseInt(duid))) {
                mTvReceive.setVisibility(View.GONE);
                mTvManager.setTextAndColor("管", AvatarImageView.COLORS[3]);
                mTvManager.setVisibility(View.VISIBLE);
            } else {
                mTvManager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    /**
     * Returns true so the long press is consumed and no click fires on release.
     */
    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null)
            itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        return true;
    }
}
