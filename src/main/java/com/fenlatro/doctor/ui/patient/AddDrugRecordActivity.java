/*
 * Screen for recording the drugs given at a visit. startAty passes the visit record as a JSON
 * string; init decodes it, shows the hospital name, builds the date picker and registers with
 * EventBus, and onDestroy unregisters. onAddClick opens SelectDrugActivity without waiting for a
 * result; drugs arrive instead as events handled by onSendMessageEvent, which appends them to the
 * list shared with the adapter. onSaveClick checks the date and the list, then posts the record
 * and closes the screen on success.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.DrugRecord;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.DrugListAdapter;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 添加用药
 */
public class AddDrugRecordActivity extends BaseActivity {
    @InjectView(R.id.tv_hosname)
    TextView mTvHosName;

    @InjectView(R.id.tv_begindate)
    TextView mTvBeginDate;

    @InjectView(R.id.listview)
    ListView mListView;

    private JsonObject mVisitRecord;


    private SlideDateTimePicker mDateTimePicker;

    public static void startAty(Context c, JsonObject visitRecord){
        Intent intent = new Intent(c, AddDrugRecordActivity.class);
        intent.putExtra("visitrecord", new Gson().toJson(visitRecord));
        c.startActivity(intent);
    }

    /**
     * 内容部分
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_add_drugrecord);
    }

    @Override
    protected void init() {
        mVisitRecord = new Gson().fromJson(getIntent().getStringExtra("visitrecord"), JsonObject.class);
        if (mVisitRecord != null)
            mTvHosName.setText(mVisitRecord.get("hosname").getAsString());

        // The picker starts at the current moment and, unlike the one in AddCheckTestActivity,
        // sets no maximum date, so future begin dates are allowed.
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvBeginDate.setText(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date())
                .build();

        //注册EventBus
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("添加用药记录");
        // The adapter is given this list, and onSendMessageEvent only appends to drugList before
        // notifyDataSetChanged, so rows show new drugs only while the adapter keeps this same
        // list.
        drugList = new ArrayList<>();
        mAdapter = new DrugListAdapter();
        mListView.setAdapter(mAdapter);
        mAdapter.setmData(drugList);
    }

    @OnClick(R.id.tv_begindate)
    protected void onShowDateTimePicker(){
        mDateTimePicker.show();
    }

    DrugListAdapter mAdapter;
    List<DrugRecord> drugList;

    @OnClick(R.id.btn_add)
    protected void onAddClick(){
        UIHelper.showAty(this, SelectDrugActivity.class);
    }


    @OnClick(R.id.tv_save)
    protected void onSaveClick(){
        // The date is checked before the list; either failure shows a toast and sends nothing.
        if (TextUtils.isEmpty(mTvBeginDate.getText())){
            UIHelper.showToast("请选择开始时间");
        }else if (drugList.size() == 0) {
                UIHelper.showToast("至少需要添加一种药品");
        }else {
            String prid = mVisitRecord.get("rid").getAsString();
            User.UserEntity user = AppContext.context().getLoginUser();


            // Values are plain objects here rather than multipart parts; pid comes from the
            // record's uid field, and the whole drug list is sent as one JSON array string under
            // drug.
            Map<String, Object> params = new HashMap<>();
            params.put("card", JsonUtil.getString(mVisitRecord, "card"));
            params.put("pid", JsonUtil.getString(mVisitRecord, "uid"));
            params.put("begindate", mTvBeginDate.getText().toString());
            params.put("prid", prid);
            params.put("drug", new Gson().toJson(drugList));
            params.put("createuid", user.getDuid());

            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity<JsonObject>> call = service.addDrugRecord(params);
            call.enqueue(new RespHandler<JsonObject>() {
                @Override
                public void onSucceed(RespEntity<JsonObject> resp) {
                    dismissProcessDialog();
                    UIHelper.showToast(resp.getError_msg());
                    // error_code 0 means success and closes the screen; the server message is
                    // toasted in either case.
                    if (resp.getError_code() == 0){
                        resp.getResponse_params().get("record").getAsJsonObject();
                        finish();
                    }
                }

                @Override
                public void onFailed(RespEntity<JsonObject> resp) {
                    dismissProcessDialog();
                    UIHelper.showToast(resp.getError_msg());
                }
            });

        }
    }

    /**
     * Only EVENT_MSG_ADD_DRUG_ITEM events are taken; the same drug posted twice is appended twice.
     * With the default thread mode this runs on the posting thread.
     */
    @Subscribe
    public void onSendMessageEvent(SendMessageEvent<DrugRecord> event){
        if (event.type == Constants.EVENT_MSG_ADD_DRUG_ITEM){
            drugList.add(event.t);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in init, so a destroyed screen stops
        // receiving drug events.
        EventBus.getDefault().unregister(this);
    }
}
