/*
 * Shows one inpatient row and marks how the logged-in doctor relates to that patient. initView
 * looks up the views by id and registers this holder for clicks on the receive badge, the manager
 * badge and the row, and for long clicks on the row. setViewData fills in the labelled text fields
 * and shows a "未注册" banner for unregistered patients. It also shows the receive, plan and manager
 * badges according to the logged-in doctor's duid. A long press on the row is turned into a click
 * on the receive badge, so it reaches the item click listener.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.haozhang.lib.SlantedTextView;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.model.HosPaitentList;

public class InHosPatientViewHolder
        extends BaseViewHolder<HosPaitentList.HosPatientEntity>{

    ImageView mImgAvatar;

    TextView mTvName;

    TextView mTvDiagType;
    
    //入院日期
    TextView mTvSeeDoctor;
    //主治医生
    TextView mTvDoctor;
    TextView mTvPhone;
    TextView mTvCard;
    TextView mTvCaseCode;
    TextView mTvBed;

    SlantedTextView mTvTips;

    AvatarImageView mTvReceive;

    AvatarImageView mTvManager;

    AvatarImageView mTvPlan;


    public InHosPatientViewHolder(View view){
        super(view);
        // All fields are assigned here, so they are null until the constructor has run initView.
        initView(view);
    }

    @Override
    public void initView(View view) {
        mImgAvatar = (ImageView) view.findViewById(R.id.avatar_view);
        mTvName = (TextView) view.findViewById(R.id.tv_username);
        mTvDiagType = (TextView) view.findViewById(R.id.tv_dis_type);
        mTvSeeDoctor = (TextView) view.findViewById(R.id.tv_see_doctor);
        mTvDoctor = (TextView) view.findViewById(R.id.tv_doctor);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvCard = (TextView) view.findViewById(R.id.tv_card);
        mTvCaseCode= (TextView) view.findViewById(R.id.tv_casecode);
        mTvBed= (TextView) view.findViewById(R.id.tv_bed);
        mTvTips = (SlantedTextView) view.findViewById(R.id.tv_tips);
        mTvReceive = (AvatarImageView) view.findViewById(R.id.avatar_receive);
        mTvManager = (AvatarImageView) view.findViewById(R.id.avatar_manager);
        mTvPlan= (AvatarImageView) view.findViewById(R.id.avatar_isplan);
        // Only these two badges are clickable, and the plan badge gets no listener.
        mTvReceive.setOnClickListener(this);
        mTvManager.setOnClickListener(this);
        
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void setViewData(final HosPaitentList.HosPatientEntity patientEntity) {
        if (patientEntity != null) {
            // Sex 0 shows the female photo, and any other value shows the male photo.
            mImgAvatar.setImageResource(patientEntity.getSex() == 0 ? R.drawable.patient_photo_f : R.drawable.patient_photo_m);
            mTvName.setText(patientEntity.getName());
            mTvDiagType.setText(patientEntity.getDiagname());
            mTvCaseCode.setText("住院号："+patientEntity.getCasecode());
            mTvBed.setText("床位："+patientEntity.getBed());
            mTvSeeDoctor.setText("入院日期："+patientEntity.getVisitdate());
            mTvDoctor.setText("主治医生："+patientEntity.getDoctor(2));
            mTvPhone.setText("手机号："+patientEntity.getPhone());
            mTvCard.setText("身份证号："+patientEntity.getCard());
            // A pid of 0 means no registered account, so the slanted "未注册" banner appears.
            // Otherwise the banner is cleared and hidden, which matters for reused holders.
            if (patientEntity.getPid() == 0)
            {
                mTvTips.setText("未注册").setVisibility(View.VISIBLE);
            }
            else
            {
                mTvTips.setText("").setVisibility(View.GONE);
            }

            // duid is parsed with Integer.parseInt below, so a non-numeric value throws
            // NumberFormatException during binding.
            String duid = AppContext.context().getLoginUser().getDuid();

            // The plan badge starts hidden and reappears only when the A-1 count checked below is
            // positive.
            mTvPlan.setVisibility(View.GONE);
            HosPaitentList.HosPatientEntity.Doctor orderdoc = patientEntity.isMyPatient(Integer.parseInt(duid));
            if (orderdoc != null)
            {
                mTvReceive.setTextAndColor("接", AvatarImageView.COLORS[5]);
                mTvReceive.setVisibility(View.VISIBLE);

                if(orderdoc.getStat() != null
                        && orderdoc.getStat().containsKey("A-1")){
                    // The A-1 stat is stored as a String. For example, "3" shows the "教" badge,
                    // "0" leaves it hidden, and a non-numeric string throws.
                    int A1 = Integer.parseInt((String) orderdoc.getStat().get("A-1"));
                    if(A1 > 0) {
                        mTvPlan.setTextAndColor("教", AvatarImageView.COLORS[4]);
                        mTvPlan.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
                mTvReceive.setVisibility(View.GONE);

            // This check runs after the receive check and overrides it: a doctor who matches here
            // loses the "接" badge and sees "管" instead.
            if ( patientEntity.isLeaveDoctor(
                    Integer.parseInt(duid)))
            {
                mTvReceive.setVisibility(View.GONE);

                mTvManager.setTextAndColor("管", AvatarImageView.COLORS[3]);
                mTvManager.setVisibility(View.VISIBLE);
            }
            else
            {
                mTvManager.setVisibility(View.GONE);
            }
        }
    }

    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            mTvReceive.callOnClick();
        }
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            itemClickListener.onItemClick(getAdapterPosition(),v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // callOnClick runs the receive badge's listener, which is this holder. onClick therefore
        // reports the receive badge as v, and itemLongClickListener is never called.
        mTvReceive.callOnClick();
        return true;
    }

}
