/*
 * Renders one discharge record, held as a raw JSON object, into a list row. initView looks up the
 * labels and registers the row for click and long click. setViewData reads fields by key through
 * JsonUtil, writes them with prefixes, then fills up to three doctor labels from the "doctors"
 * array according to each doctor's level. Both gestures forward the adapter position and the row
 * view to the matching listener.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;

// 出入院数据 listview item
public class HosDataViewHolder extends BaseViewHolder<JsonObject> {

    TextView mTvCaseCode;
    TextView mTvVisitDate;
    TextView mTvOutDate;
    TextView mTvPhone;
    TextView mTvUserName;
    TextView mTvSex;
    TextView mTvCard;
    TextView mTvAddress;
    TextView mTvDiagnose;
    TextView mTvDoctor1;
    TextView mTvDoctor2;
    TextView mTvDoctor3;

    public HosDataViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        mTvCaseCode = (TextView) view.findViewById(R.id.tv_casecode);
        mTvVisitDate = (TextView) view.findViewById(R.id.tv_visitdate);
        mTvOutDate = (TextView) view.findViewById(R.id.tv_outdate);
        mTvPhone = (TextView) view.findViewById(R.id.tv_mobilephone);
        mTvUserName = (TextView) view.findViewById(R.id.tv_username);
        mTvSex = (TextView) view.findViewById(R.id.tv_sex);
        mTvCard = (TextView) view.findViewById(R.id.tv_card);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mTvDiagnose = (TextView) view.findViewById(R.id.tv_diagnose);
        mTvDoctor1 = (TextView) view.findViewById(R.id.tv_doctor1);
        mTvDoctor2 = (TextView) view.findViewById(R.id.tv_doctor2);
        mTvDoctor3 = (TextView) view.findViewById(R.id.tv_doctor3);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void setViewData(JsonObject entity) {
        mTvCaseCode.setText("住院号: " + JsonUtil.getString(entity, "casecode"));
        mTvVisitDate.setText("时间段: " + JsonUtil.getString(entity, "visitdate"));
        // Shown after the visit date label, so together the two read as a start --- end period.
        mTvOutDate.setText(" --- " + JsonUtil.getString(entity, "outdate"));
        mTvPhone.setText("手机号: " + JsonUtil.getString(entity, "phone"));
        mTvUserName.setText("姓名: " + JsonUtil.getString(entity, "name"));
        mTvAddress.setText("地址: " + JsonUtil.getString(entity, "address"));
        mTvDiagnose.setText("诊断: " + JsonUtil.getString(entity, "diagname"));
        String sex = JsonUtil.getString(entity, "sex");
        // "0" maps to 女 (female), "1" to 男 (male), and any other string to empty text after the
        // label.
        mTvSex.setText("姓别: " + ("0".equals(sex)?"女":("1".equals(sex)?"男":"")));
        mTvCard.setText("身份证号: " + JsonUtil.getString(entity, "card"));
        // Throws if "doctors" is missing, and possibly if it is not an array.
        JsonArray doctors = entity.getAsJsonArray("doctors");
        // The labels are cleared first, so a recycled row shows no earlier patient's doctor for a
        // level missing from this entry. Each level sets its own label; a repeated level means
        // the last entry wins.
        mTvDoctor1.setText("");
        mTvDoctor2.setText("");
        mTvDoctor3.setText("");
        // An empty array leaves all three doctor labels blank.
        for (int i=0; i<doctors.size(); i++) {
            // Each element must be a JSON object; getAsJsonObject throws otherwise.
            JsonObject dr = doctors.get(i).getAsJsonObject();
            int level = JsonUtil.getInt(dr, "level");
            String name = JsonUtil.getString(dr, "name");
            // Levels outside 1 to 3 match no case and are skipped.
            switch (level)  {
                case 1:
                    mTvDoctor1.setText("主治医生: " + name);
                    break;
                case 2:
                    mTvDoctor2.setText("住院医生: " + name);
                    break;
                case 3:
                    mTvDoctor3.setText("主任医生: " + name);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks forward the row position and view; nothing happens without a listener.
        if (itemClickListener != null) {itemClickListener.onItemClick(getAdapterPosition(), v);}
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        // Returning true consumes the long press even when no listener is set, so the row's click
        // listener does not also fire for it.
        return true;
    }
}
