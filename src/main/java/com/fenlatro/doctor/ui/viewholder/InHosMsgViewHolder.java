/*
 * Renders one in-hospital message, given as a JSON object, into a list row, and lets the doctor
 * stop an automatic push from that row. The constructor binds the views with ButterKnife and
 * registers this holder for clicks on the avatar and the row, and for long clicks on the row.
 * onClick and onLongClick forward the adapter position to listeners held by BaseViewHolder.
 * setViewData derives the avatar letter and colour from msgtype, submsgtype and receivestatus, and
 * decides which buttons show. It then builds the sender and receiver line and attaches a stop
 * handler that sends receivestatus 5 to the server.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InHosMsgViewHolder
        extends BaseViewHolder<JsonObject>{

    @InjectView(R.id.avatar_img)
    AvatarImageView mAivImg;

    @InjectView(R.id.tv_username)
    TextView mTvName;

    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    @InjectView(R.id.tv_desc)
    TextView mTvDesc;

    @InjectView(R.id.tv_pubtime)
    TextView mTvPubtime;

    @InjectView(R.id.btn_stoppush)
    Button mBtnStop;

    @InjectView(R.id.btn_reply)
    Button mBtnReply;


    public InHosMsgViewHolder(View view){
        super(view);
        // Injection must run first, because mAivImg is still null until ButterKnife assigns it.
        ButterKnife.inject(this,view);
        mAivImg.setOnClickListener(this);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    /**
     * Left empty because the views are assigned by ButterKnife.inject in the constructor.
     */
    @Override
    public void initView(View view){

    }

    @Override
    public void setViewData(final JsonObject json) {
        String title = JsonUtil.getString(json, "title");
        int msgtype = JsonUtil.getInt(json,"msgtype");
        int submsgtype = JsonUtil.getInt(json,"submsgtype");
        int receivestatus = JsonUtil.getInt(json,"receivestatus");

        // Holders are reused across rows, so both buttons are hidden first and only the cases
        // below show them again.
        mBtnStop.setVisibility(View.GONE);
        mBtnReply.setVisibility(View.GONE);

        String avatarTxt = "访";
        // Red is kept for any receivestatus other than 1 and 2, for example 0 or 3.
        int color = Color.parseColor("red");
        if(receivestatus == 1){
            color = AvatarImageView.COLORS[5];
        }else if(receivestatus == 2){
            color = Color.parseColor("gray");
        }
        // A msgtype that matches no branch keeps the default letter "访", the same letter that
        // msgtype 2 sets explicitly.
        if(msgtype == 1){//教
            avatarTxt = "教";
        }else if(msgtype ==5){//问卷
            avatarTxt = "问";
        }else if(msgtype ==2){//随访
            avatarTxt = "访";
        }else if(msgtype ==6){
            switch (submsgtype){
                case 600://回复
                    avatarTxt = "复";
                    break;
                case 602://提醒
                    avatarTxt = "醒";
                    break;
                case 603://异常
                // 603 and 604 share this branch, and these are the only cases that show the reply
                // button.
                case 604:
                    mBtnReply.setVisibility(View.VISIBLE);
                    avatarTxt = "异";

                    // content1 selects the department letter; otherwise the title's first character is used
                    try {
                        // Example: content1 1001 gives "门" and 1010 gives "住". An unmatched value
                        // such as 42 with title "血压偏高" gives "血". If title is empty or null,
                        // substring throws, the catch swallows it, and the letter stays "异".
                        int dept = JsonUtil.getInt(json, "content1");
                        if (dept == 1001)
                            avatarTxt = "门";
                        else if (dept == 1010)
                            avatarTxt = "住";
                        else if (dept == Constants.ARCHIVE_SUBTYPE_CHECK)
                            avatarTxt = "查";
                        else if (dept == Constants.ARCHIVE_SUBTYPE_DRUG)
                            avatarTxt = "药";
                        else if (dept == Constants.ARCHIVE_SUBTYPE_LABOR)
                            avatarTxt = "验";
                        else
                            avatarTxt = title.substring(0, 1);

                    }catch (Exception e){
                    }
                    break;
                default:
                    break;
            }
        }else if(msgtype ==7){
            avatarTxt = "接";
        }else if(msgtype ==8){//导诊
            avatarTxt = "导";
        }
        mAivImg.setTextAndColor(avatarTxt, color);

        // Only auto-push messages (msgtype 1, submsgtype 101) show the stop button. receivestatus
        // 0 leaves it clickable, while 3, 4 and 5 disable it and name who stopped the push.
        if(msgtype ==1 && submsgtype==101){//自动推送
            mBtnStop.setVisibility(View.VISIBLE);
            if(receivestatus == 0){
                mBtnStop.setEnabled(true);
                mBtnStop.setText("停止推送");
            }else if(3 == receivestatus){
                mBtnStop.setEnabled(false);
                mBtnStop.setText("自动停止");
            }else if(4 == receivestatus){
                mBtnStop.setEnabled(false);
                mBtnStop.setText("患者停止");
            }else if(5 == receivestatus){
                mBtnStop.setEnabled(false);
                mBtnStop.setText("医生停止");
            }
        }else{
            mBtnStop.setVisibility(View.GONE);
        }

        String patientp = JsonUtil.getString(json, "patientperiod");
        String tousername = JsonUtil.getString(json, "tousername");
        String userdes = (TextUtils.isEmpty(patientp) ? "患者" : patientp);
        String dname = JsonUtil.getString(json, "dname");
        String dtitle = JsonUtil.getString(json, "dtitle");
        String op = "发送给";
        // For abnormal messages the two sides swap. With dname "D", dtitle "T", tousername "P" and
        // an empty patientperiod, a normal row reads "D(T) 发送给 P(患者)", and a 604 row reads "P(患者)
        // 发送给 D(T)".
        if(submsgtype == 603 || submsgtype == 604){
            dname = JsonUtil.getString(json,"tousername");
            dtitle = (TextUtils.isEmpty(patientp) ? "患者" : patientp);
            tousername = JsonUtil.getString(json,"dname");
            userdes = JsonUtil.getString(json,"dtitle");
        }
        if(submsgtype == 600)
            op = "回复";

        String doctor = String.format("%s(%s) %s %s(%s)", dname,dtitle,op,tousername, userdes);
        mTvName.setText(doctor);
        mTvTitle.setText(title);

        mTvDesc.setText(JsonUtil.getString(json, "description"));

        String pubdate = JsonUtil.getString(json, "pubtime");
        mTvPubtime.setText(DateUtils.friendly_time_before_5day(pubdate));

        // The listener is recreated on every bind so that it captures the msguuid of the JSON
        // currently shown, not the msguuid of a row this holder displayed earlier.
        mBtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("msguuid", JsonUtil.getString(json, "msguuid"));
                // Status 5 is the same value that the bind code renders as the disabled "医生停止"
                // state.
                params.put("receivestatus", 5);//医生停止

                ApiService apiService = RestClient.createService(ApiService.class);
                Call<RespEntity> call = apiService.stopAutoMessagePush(params);
                call.enqueue(new Callback<RespEntity>() {
                    @Override
                    public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                        // The server's error_msg is shown for every HTTP success, but the button
                        // switches to the stopped state only when error_code is 0.
                        if (response.isSuccessful()) {
                            UIHelper.showToast( response.body().getError_msg());
                            if(response.body().getError_code() == 0){
                                mBtnStop.setEnabled(false);
                                mBtnStop.setText("医生停止");
                            }
                        } else {
                            UIHelper.showToast(response.message());
                        }
                    }

                    // A network failure is ignored, so the button stays enabled and can be pressed
                    // again.
                    @Override
                    public void onFailure(Call<RespEntity> call, Throwable t) {
                    }
                });
            }
        });
        // The reply button is routed to onClick, so the item listener receives the button itself
        // as v and can tell it apart from a row tap.
        mBtnReply.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed
        // or rebound.
        if(itemClickListener != null){
            itemClickListener.onItemClick(getAdapterPosition(),v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(itemLongClickListener != null){
            itemLongClickListener.onItemLongClick(getAdapterPosition(),v);
        }
        // Returning true consumes the long press even when no listener is set, so no click follows
        // it.
        return true;
    }

}
