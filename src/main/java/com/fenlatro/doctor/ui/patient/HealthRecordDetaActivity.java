/*
 * Shows the details of one archive entry passed in as JSON. startAty serializes the JsonObject
 * with Gson into a string extra, because an Intent cannot carry a JsonObject, and init parses it
 * back together with puid. initView then takes the entry's title for the action bar and hosts a
 * FragmentArchDetaList for the entry in fl_container. The more button requests the user's info by
 * puid and opens DiseaArchActivity.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 疾病档案
 */
public class HealthRecordDetaActivity extends BaseActivity {
    private JsonObject json;
    private String puid;

    public static void startAty(Context context, JsonObject json, String puid) {
        Intent intent = new Intent(context, HealthRecordDetaActivity.class);
        intent.putExtra("data", new Gson().toJson(json));
        intent.putExtra("puid", puid);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        // initView needs this object to hold a title member, so the extra should come from
        // startAty with such an object.
        json = new Gson().fromJson(getIntent().getStringExtra("data"), JsonObject.class);
        puid=getIntent().getStringExtra("puid");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_labor_deta);
    }

    @Override
    protected void initView() {
        super.initView();
        // getAsString requires title to be a JSON primitive, such as a string.
        String title = json.get("title").getAsString();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        FragmentArchDetaList f = FragmentArchDetaList.newInstance(json);
        trans.replace(R.id.fl_container, f);
        trans.commit();
        setChatActionBar(title,this,puid);
    }

    @OnClick(R.id.btn_more)
    protected void onShowHealthHome() {
        ApiService service = RestClient.createService(ApiService.class);
        service
                .getRegisterUserInfo(puid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>(mProgressDialog) {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response == null) {
                            UIHelper.showToast("没有获取到用户信息");
                        } else {
                            JsonObject data = response.getAsJsonObject("data");
                            // Unlike HealthRecordActivity, this screen has no name extra, so both
                            // the display name and the card are read from the response data.
                            DiseaArchActivity.startAty(HealthRecordDetaActivity.this, JsonUtil.getString(data,"username"), JsonUtil.getString(data, "card"), puid);
                        }
                    }
                });
    }

}
