/*
 * initView sets the title from the intent and labels the current month. initData sends the
 * hospital, the doctor, today's date and the range, with ctype "y", to the statistics call.
 * showRows turns the answer into one inflated row per entry, or into the empty tip. The call runs
 * off the main thread and its callbacks come back on it, so they can change the views directly.
 */
package com.fenlatro.doctor.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Patient education by manager for this month: one row per doctor or nurse who manages patients
 * (statHosDoctorPatient grouped per person, ctype "y"), with the patients managed and the articles
 * sent to them. The type is the range asked for, as rtype in PatientStatistialActivity ("d" the
 * doctor's, "k" the department's, "l" the diet staff's, "" the hospital's).
 */
public class WaremateStatistialActivity extends BaseActivity {

    private LinearLayout mLlDetails;
    private TextView mTvTips;

    /**
     * The second argument is used only as the screen title.
     */
    public static void startAty(Context c, String type, String stdcode) {
        Intent intent = new Intent(c, WaremateStatistialActivity.class);
        intent.putExtra("rtype", type);
        intent.putExtra("title", stdcode);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_waremate_statistial);
    }

    @Override
    protected void initView() {
        setActionBar(getIntent().getStringExtra("title"));
        mLlDetails = (LinearLayout) findViewById(R.id.ll_details);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        ((TextView) findViewById(R.id.tv_month)).setText(DateUtils.getDataTime("MM/yyyy"));
    }

    @Override
    protected void initData() {
        User.UserEntity user = AppContext.context().getLoginUser();
        Map<String, String> params = new HashMap<>();
        params.put("hosid", user.getHosid());
        params.put("duid", user.getDuid());
        params.put("curDate", DateUtils.getDataTime("yyyy-MM-dd"));
        params.put("rtype", getIntent().getStringExtra("rtype"));
        params.put("ctype", "y");
        // subscribeOn moves the request to the IO scheduler, and observeOn delivers the results on
        // the main thread, where the views are changed. The subscriber is given the screen's
        // progress dialog.
        RestClient.createService(ApiService.class).statHosDoctorPatient(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>(mProgressDialog) {
                    @Override
                    public void onSucceed(JsonObject data, String message) {
                        // A missing body, a missing "data" key or a non-array value all become an
                        // empty array, which leads to the no-data tip.
                        JsonArray rows = data != null && data.has("data") && data.get("data").isJsonArray()
                                ? data.getAsJsonArray("data") : new JsonArray();
                        showRows(rows);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failure leaves any earlier rows in place and shows the message.
                        mTvTips.setText(msg);
                        mTvTips.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showRows(JsonArray rows) {
        // The container is emptied first, so a second load replaces the rows instead of adding to
        // them.
        mLlDetails.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            // The first line of each row gives the name, the patients managed and the APP count.
            // The second gives the total articles (A_1), then counts per kind in this order:
            // A_1_102 notices, A_1_103 tests, A_1_104 diet, A_1_101 topics and A_1_0 other, which
            // is not the order of the keys.
            View view = getLayoutInflater().inflate(R.layout.item_waremate_statistial, mLlDetails, false);
            ((TextView) view.findViewById(R.id.tv_title)).setText(String.format("%s  管理病友 %s  APP %s",
                    JsonUtil.getString(row, "gname"), JsonUtil.getInt(row, "managecount"), JsonUtil.getInt(row, "appcount")));
            ((TextView) view.findViewById(R.id.tv_content)).setText(String.format(
                    "文章数 %s：入出院通知 %s  检查检验 %s  饮食 %s  推送专题 %s  其他 %s",
                    JsonUtil.getInt(row, "A_1"), JsonUtil.getInt(row, "A_1_102"), JsonUtil.getInt(row, "A_1_103"),
                    JsonUtil.getInt(row, "A_1_104"), JsonUtil.getInt(row, "A_1_101"), JsonUtil.getInt(row, "A_1_0")));
            mLlDetails.addView(view);
        }
        // The tip text is set every time but shown only when there are no rows.
        mTvTips.setText("本月没有统计数据");
        mTvTips.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
