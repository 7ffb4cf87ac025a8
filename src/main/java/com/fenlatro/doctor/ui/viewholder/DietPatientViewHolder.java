/*
 * Binds one inpatient diet-order row from a raw JsonObject, reading each field by key through
 * JsonUtil. Besides the patient details it builds the order line with its optional usage and the
 * start time with doctor and nurse. A slanted status tag takes its text and colour from a fixed
 * priority of intervention, registration and eligibility flags. Both taps and long presses go to
 * the listeners inherited from BaseViewHolder.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.haozhang.lib.SlantedTextView;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;

public class DietPatientViewHolder extends BaseViewHolder<JsonObject> {

    ImageView mImgAvatar;
    TextView mTvName;
    TextView mTvDiagType;
    TextView mTvSeeDoctor;
    TextView mTvDoctor;
    TextView mTvCaseCode;
    TextView mTvBed;
    TextView mTvWorkstation;
    TextView mTvAdvice;
    TextView mTvStartTime;
    SlantedTextView mTvTips;

    /**
     * initView is not called again here because the BaseViewHolder constructor already runs it.
     * The view fields survive that early call only because they have no initializers, which Java
     * runs after super returns.
     */
    public DietPatientViewHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View itemView) {
        mImgAvatar = (ImageView) itemView.findViewById(R.id.avatar_view);
        mTvName = (TextView) itemView.findViewById(R.id.tv_username);
        mTvDiagType = (TextView) itemView.findViewById(R.id.tv_dis_type);
        mTvSeeDoctor = (TextView) itemView.findViewById(R.id.tv_see_doctor);
        mTvDoctor = (TextView) itemView.findViewById(R.id.tv_doctor);
        mTvCaseCode = (TextView) itemView.findViewById(R.id.tv_casecode);
        mTvBed = (TextView) itemView.findViewById(R.id.tv_bed);
        mTvAdvice = (TextView) itemView.findViewById(R.id.tv_advice);
        mTvStartTime = (TextView) itemView.findViewById(R.id.tv_starttime);
        mTvWorkstation = (TextView) itemView.findViewById(R.id.tv_workstation);
        mTvTips = (SlantedTextView) itemView.findViewById(R.id.tv_tips);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void setViewData(JsonObject item) {
        mTvName.setText(JsonUtil.getString(item, "name"));
        mTvDiagType.setText(JsonUtil.getString(item, "diagname"));
        // The diagnosis view is hidden when the value is empty and shown otherwise, so a recycled
        // row is reset either way.
        if (TextUtils.isEmpty(JsonUtil.getString(item, "diagname"))) {
            mTvDiagType.setVisibility(View.GONE);
        } else {
            mTvDiagType.setVisibility(View.VISIBLE);
        }
        StringBuffer sb = new StringBuffer();
        // A sex of 1 shows 男 and any other value, including 0, shows 女; e.g. sex 1 with casecode
        // 123 gives "性别：男   住院号：123".
        sb.append("性别：" + (JsonUtil.getInt(item, "sex") == 1 ? "男" : "女"));
        sb.append("   ");
        sb.append("住院号：" + JsonUtil.getString(item, "casecode"));
        mTvCaseCode.setText(sb.toString());

        mTvBed.setText("床位：" + JsonUtil.getString(item, "bed"));
        mTvSeeDoctor.setText("入院日期：" + JsonUtil.getString(item, "visitdate"));
        mTvDoctor.setText("出生日期: " + JsonUtil.getString(item, "birthday"));
        mTvWorkstation.setText("病区: " + JsonUtil.getString(item, "workstation"));
        String advice = "医嘱: " + JsonUtil.getString(item, "advicename");
        // The usage part is appended only when medicineway is non-empty; e.g. advicename A with an
        // empty medicineway gives just "医嘱: A".
        if (!TextUtils.isEmpty(JsonUtil.getString(item, "medicineway"))) {
            advice += "   用法: " + JsonUtil.getString(item, "medicineway");
        }
        mTvAdvice.setText(advice);
        String time = String.format("时间: %s  医生: %s/护士: %s",
                JsonUtil.getString(item, "starttime"),
                JsonUtil.getString(item, "startdoctor"),
                JsonUtil.getString(item, "startnurse"));
        mTvStartTime.setText(time);
        // Made visible first so that every branch but the last shows the tag, even on a row
        // recycled from one where it was hidden.
        mTvTips.setVisibility(View.VISIBLE);
        // Intervention flags take priority over everything else. The three colour checks run in
        // order and the last match wins, so intervene alone gives blue, intervene_m alone gives
        // black, and both give green.
        if(JsonUtil.getInt(item, "intervene")==1 || JsonUtil.getInt(item, "intervene_m")==1){
            mTvTips.setText("已干预");
            if(JsonUtil.getInt(item, "intervene")==1){
                mTvTips.setSlantedBackgroundColor(Color.parseColor("blue"));
            }
            if(JsonUtil.getInt(item, "intervene_m")==1){
                mTvTips.setSlantedBackgroundColor(Color.parseColor("black"));
            }
            if(JsonUtil.getInt(item, "intervene")==1 && JsonUtil.getInt(item, "intervene_m") == 1){
                mTvTips.setSlantedBackgroundColor(Color.parseColor("green"));
            }
        } else  if(JsonUtil.getInt(item, "pid")==0){
            mTvTips.setText("未注册");
            mTvTips.setSlantedBackgroundColor(Color.parseColor("gray"));
        } else if(JsonUtil.getInt(item, "hascy") == 1){
            mTvTips.setText("可干预");
            mTvTips.setSlantedBackgroundColor(Color.parseColor("red"));
        } else {
            mTvTips.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null)
            itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        return true;
    }
}
