/*
 * Binds one patient row whose layout depends on the ptype string. In-hospital, discharged and
 * outpatient patients each put different labels into the same text views, and any other ptype gets
 * a minimal fallback. Phone and ID card are shown for every ptype, and only row taps reach the
 * click listener.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.haozhang.lib.SlantedTextView;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.HosPaitentList;

public class DiagnoseViewHolder extends BaseViewHolder<HosPaitentList.HosPatientEntity> {

    TextView mTvName;
    TextView mTvDiagType;
    TextView mTvSeeDoctor;
    TextView mTvDoctor;
    TextView mTvPhone;
    TextView mTvCard;
    TextView mTvCaseCode;
    TextView mTvBed;
    SlantedTextView mTvTips;
    AvatarImageView mTvMsgNum;

    public DiagnoseViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        initView(view);
    }

    @Override
    public void initView(View itemView) {

        mTvName = (TextView) itemView.findViewById(R.id.tv_username);
        mTvDiagType = (TextView) itemView.findViewById(R.id.tv_dis_type);
        mTvSeeDoctor = (TextView) itemView.findViewById(R.id.tv_see_doctor);
        mTvDoctor = (TextView) itemView.findViewById(R.id.tv_doctor);
        mTvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
        mTvCard = (TextView) itemView.findViewById(R.id.tv_card);
        mTvCaseCode = (TextView) itemView.findViewById(R.id.tv_casecode);
        mTvBed = (TextView) itemView.findViewById(R.id.tv_bed);
        mTvTips = (SlantedTextView) itemView.findViewById(R.id.tv_tips);
        mTvMsgNum = (AvatarImageView) itemView.findViewById(R.id.avatar_msgnum);
    }

    @Override
    public void setViewData(HosPaitentList.HosPatientEntity item) {

        // With a null item nothing is rebound, so a recycled row keeps its previous text.
        if (item != null) {
            mTvName.setText(item.getName());
            mTvDiagType.setText(item.getDiagname());
            //  ptype = 0在院，1出院，2门诊
            if ("0".equals(item.getPtype())) {
                mTvSeeDoctor.setText("入院日期：" + item.getVisitdate());
                mTvCaseCode.setText("住院号：" + item.getCasecode());
                mTvBed.setText("床位：" + item.getBed());
                mTvDoctor.setText("主治医生：" + item.getDoctor(2));
                mTvTips.setText("在院");
            } else if ("1".equals(item.getPtype())) {
                // For discharged patients the bed view carries the attending doctor and the doctor
                // view carries the discharge date.
                mTvSeeDoctor.setText("入院日期：" + item.getVisitdate());
                mTvCaseCode.setText("住院号：" + item.getCasecode());
                mTvBed.setText("主治医生：" + item.getDoctor(2));
                mTvDoctor.setText("出院日期：" + item.getOutdate());
                mTvTips.setText("出院");
            } else if ("2".equals(item.getPtype())) {
                // For outpatients the bed view shows the doctor, the doctor view shows the
                // outpatient number and the case code view is emptied; e.g. ptype "2" with
                // casecode X reads "门诊号：X" in mTvDoctor.
                mTvSeeDoctor.setText("就诊日期：" + item.getVisitdate());
                mTvBed.setText("主治医生：" + item.getDoctor(2));
                mTvDoctor.setText("门诊号：" + item.getCasecode());
                mTvCaseCode.setText("");
                mTvTips.setText("门诊");
            } else {
                // Any other ptype, including null, lands here because equals is called on the
                // literal. The bed, doctor and tag views are cleared so that a recycled row does
                // not keep an earlier patient's values.
                mTvSeeDoctor.setText("入院日期：" + item.getVisitdate());
                mTvCaseCode.setText("门诊/住院号：" + item.getCasecode());
                mTvBed.setText("");
                mTvDoctor.setText("");
                mTvTips.setText("");
            }

            mTvPhone.setText("手机号：" + item.getPhone());
            mTvCard.setText("身份证号：" + item.getCard());
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
