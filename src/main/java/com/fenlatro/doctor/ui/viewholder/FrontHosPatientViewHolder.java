/*
 * Binds one patient entry to a list row: initView looks up the child views once, and setViewData
 * fills them on each bind, using outpatient or inpatient wording based on the entry's record type.
 * Clicks on the row and on the add button both reach onClick, which passes the position and the
 * clicked view to the item click listener.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.HosPaitentList;

// 在院病人 listview item
public class FrontHosPatientViewHolder extends BaseViewHolder<HosPaitentList.HosPatientEntity> {

    ImageView mImgAvatar;
    TextView mTvName;
    TextView mTvDiagType;
    TextView mTvSeeDoctor;
    TextView mTvDoctor;
    TextView mTvPhone;
    TextView mTvCard;
    TextView mTvCaseCode;
    TextView mTvBed;
    public CheckBox checkBox;
    public Button btnAdd;

    public FrontHosPatientViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    @Override
    public void initView(View view) {
        view.setOnClickListener(this);
        mImgAvatar = (ImageView) view.findViewById(R.id.avatar_view);
        mTvName = (TextView) view.findViewById(R.id.tv_username);
        mTvDiagType = (TextView) view.findViewById(R.id.tv_dis_type);
        mTvSeeDoctor = (TextView) view.findViewById(R.id.tv_see_doctor);
        mTvDoctor = (TextView) view.findViewById(R.id.tv_doctor);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvCard = (TextView) view.findViewById(R.id.tv_card);
        mTvCaseCode = (TextView) view.findViewById(R.id.tv_casecode);
        mTvBed = (TextView) view.findViewById(R.id.tv_bed);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        btnAdd = (Button) view.findViewById(R.id.btn_add_inhos);
    }

    @Override
    public void setViewData(HosPaitentList.HosPatientEntity entity) {
        // A null entry leaves the views exactly as the previous bind left them.
        if (entity == null) return;
        // Sex 0 picks the female photo; any other value picks the male photo.
        mImgAvatar.setImageResource(entity.getSex()==0?R.drawable.patient_photo_f:R.drawable.patient_photo_m);
        mTvName.setText(entity.getName());
        mTvDiagType.setText(entity.getDiagname());
        String type = entity.getCisuuid().getDatatype();

        // Only the exact type "门诊" (outpatient) gets outpatient labels; any other or null type
        // falls to the inpatient branch. The bed label is cleared here so a recycled row keeps no
        // earlier inpatient's bed.
        if ("门诊".equals(type)) {
            mTvCaseCode.setText("门诊号：" + entity.getCasecode());
            mTvBed.setText("");
            mTvSeeDoctor.setText("门诊日期：" + entity.getVisitdate());
        }
        else {
            mTvCaseCode.setText("住院号：" + entity.getCasecode());
            mTvBed.setText("床位：" + entity.getBed());
            mTvSeeDoctor.setText("入院日期：" + entity.getVisitdate());
        }

        // level 2: attending doctor
        mTvDoctor.setText("主治医生：" + entity.getDoctor(2));
        mTvPhone.setText("手机号：" + entity.getPhone());
        mTvCard.setText("身份证号：" + entity.getCard());

        // GONE rather than INVISIBLE, so a hidden checkbox takes no space in the row.
        if (entity.isCheckbox()) checkBox.setVisibility(View.VISIBLE);
        else checkBox.setVisibility(View.GONE);

        // The button shares the row's listener, so the receiver compares the passed view to tell a
        // button tap from a row tap.
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {itemClickListener.onItemClick(getAdapterPosition(), v);}
    }

    @Override
    public boolean onLongClick(View v) {
        // initView registers no long-click listener on this row, and returning false leaves any
        // long press unconsumed.
        return false;
    }
}
