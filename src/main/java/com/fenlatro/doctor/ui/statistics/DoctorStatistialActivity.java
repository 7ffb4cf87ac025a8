/*
 * Shows a per-department table of doctor statistics for the logged-in user's hospital. initView
 * links the two horizontal scroll views so the header row and the body scroll together. initData
 * calls onLoadData, which sends today's date with dtype "m" off the main thread. It builds the
 * table on the main thread from the response: one header cell per "columns" entry, a fixed left
 * column in mFixedLayout, and a matching horizontal row per data entry in mContentLayout. A
 * progress dialog is shown before the request and dismissed when onSucceed handles the response.
 */
package com.fenlatro.doctor.ui.statistics;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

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
import com.fenlatro.doctor.ui.widget.CustomHorizontalScrollView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoctorStatistialActivity extends BaseActivity {

    @InjectView(R.id.id_hsv_content)
    CustomHorizontalScrollView mHsvContent;
    @InjectView(R.id.id_hsv_title)
    CustomHorizontalScrollView mHsvTitle;
    @InjectView(R.id.ll_container_title)
    LinearLayout mTitileLayout;
    @InjectView(R.id.ll_container)
    LinearLayout mContentLayout;
    @InjectView(R.id.ll_container_fixed)
    LinearLayout mFixedLayout;


    /**
     * Held so the anonymous subscriber can build views with this activity as their context.
     */
    private DoctorStatistialActivity activity;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_doctor_statistial);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("病友统计");
        activity = this;

        // keep the title row and the content rows scrolled in sync
        mHsvTitle.setScrollViewListener(new CustomHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustomHorizontalScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                mHsvContent.smoothScrollTo(x, y);
            }
        });

        // This is the mirror listener: scrolling the body moves the header row, so either one can
        // be dragged.
        mHsvContent.setScrollViewListener(new CustomHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustomHorizontalScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                mHsvTitle.smoothScrollTo(x, y);
            }
        });
    }

    @Override
    protected void initData() {
        super.init();
        onLoadData();
    }

    private void onLoadData() {

        // getLoginUser must return a user here, since hosid is read from it without a check.
        User.UserEntity user = AppContext.context().getLoginUser();

        Map<String, String> params = new HashMap<>();
        params.put("hosid", user.getHosid());
        params.put("curDate", DateUtils.getDataTime("yyyy-MM-dd"));
        params.put("dtype", "m");
        // The dialog opened here is closed in onSucceed, both on the null-response path and after
        // rendering.
        showProcessDialog();
        final ApiService service = RestClient.createService(ApiService.class);
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // which the view building below requires.
        service.statDoctorManager(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                       if(response==null){
                           dismissProcessDialog();
                           return;
                       }
                        // Rendering happens only when "data" is a JSON array; otherwise the code
                        // falls through to the dismiss call.
                        if (response.has("data") && response.get("data").isJsonArray()) {

                            // One LayoutParams object, 120 by 48 pixels, is shared by every header
                            // and body cell, so each column lines up with its header.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(120, 48);
                            JsonArray data = response.getAsJsonArray("data");
                            JsonArray columns = response.getAsJsonArray("columns");

                            // The header row gets one centered cell per column entry, labelled
                            // with its "display" value, in column order.
                            for (int i = 0; i < columns.size(); i++) {

                                JsonObject colum = columns.get(i).getAsJsonObject();
                                String title = JsonUtil.getString(colum, "display");
                                TextView tv = new TextView(activity);
                                tv.setLayoutParams(lp);
                                tv.setPadding(8, 0, 8, 0);
                                tv.setGravity(Gravity.CENTER);
                                tv.setText(title);
                                mTitileLayout.addView(tv);

                            }

                            // a row whose department differs from the previous one only shows the department name
                            String deptname="";
                            for (int i = 0; i < data.size(); i++) {
                                JsonObject row = data.get(i).getAsJsonObject();
                                TextView textView = new TextView(activity);
                                textView.setLayoutParams(lp);
                                textView.setPadding(8, 0, 8, 0);
                                textView.setLines(1);
                                textView.setEllipsize(TextUtils.TruncateAt.END);

                                LinearLayout llChild = new LinearLayout(activity);
                                llChild.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 48));
                                llChild.setOrientation(LinearLayout.HORIZONTAL);

                                String dept = JsonUtil.getString(row, "deptname");
                                // For example, departments A, A, B produce a header "A" with an
                                // empty row, then the second A row's duid with its cells, then a
                                // header "B" with an empty row. The first row of each group
                                // contributes only the department name.
                                if (!dept.equals(deptname)) {
                                    deptname = dept;
                                    textView.setText(dept);
                                    mFixedLayout.addView(textView);
                                    // The empty row is still added so mFixedLayout and
                                    // mContentLayout keep the same number of children and stay
                                    // aligned line by line.
                                    mContentLayout.addView(llChild);
                                } else {
                                    String duid = JsonUtil.getString(row, "duid");
                                    textView.setText(duid);

                                    // Cells follow the order of "columns", and each value is
                                    // looked up in the row by the column's "name", matching the
                                    // header above.
                                    for (int j = 0; j < columns.size(); j++) {
                                        JsonObject colum = columns.get(j).getAsJsonObject();
                                        TextView tv = new TextView(activity);
                                        tv.setLayoutParams(lp);
                                        tv.setPadding(8, 0, 8, 0);
                                        tv.setGravity(Gravity.CENTER);
                                        String key = JsonUtil.getString(colum, "name");
                                        String value = JsonUtil.getString(row, key);
                                        tv.setText(value);
                                        llChild.addView(tv);
                                    }

                                    mFixedLayout.addView(textView);
                                    mContentLayout.addView(llChild);
                                }
                            }
                        }
                        dismissProcessDialog();
                    }
                });
    }

}
