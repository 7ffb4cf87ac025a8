/*
 * Shows patient statistics for one month: a grid of four percentage circles, article counts by
 * category, and one detail row per group. The launch extras, plus later choices from the action
 * sheet and radio buttons, set the shared request state: curDate, pType, rType, uType and cType.
 * onLoadData sends two requests with the same base parameters and zips them, then fills all three
 * areas. onLoadDetailData sends one request and rebuilds only the detail rows. Picking a month or
 * stepping back a month changes curDate and reloads everything through initData.
 */
package com.fenlatro.doctor.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.base.BaseListAdapter;
import com.fenlatro.doctor.ui.widget.CircleProgress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements ActionSheetListener so that choices from the sheet opened in showActionSheet arrive
 * in onOtherButtonClick.
 */
public class PatientStatistialActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    @InjectView(R.id.tv_stat_type)
    TextView mTvStatType;
    @InjectView(R.id.grid_percent)
    GridView mGridView;
    @InjectView(R.id.ll_details)
    LinearLayout mLlDetails;
    @InjectView(R.id.rg_group)
    RadioGroup mRgGroup;
    @InjectView(R.id.rdbtn_keywrod)
    RadioButton mRbKeyword;
    @InjectView(R.id.rdbtn_time)
    RadioButton mRbTime;
    @InjectView(R.id.tv_article)
    TextView mTvArticle;
    @InjectView(R.id.tv_text1)
    TextView mTvText1;
    @InjectView(R.id.tv_text2)
    TextView mTvText2;
    @InjectView(R.id.tv_text3)
    TextView mTvText3;
    @InjectView(R.id.tv_text4)
    TextView mTvText4;
    @InjectView(R.id.tv_text5)
    TextView mTvText5;
    @InjectView(R.id.tv_month)
    TextView mTvMonth;
    @InjectView(R.id.tv_before)
    TextView mTvBefor;

    /**
     * Holds the four circle entries that initCircleViewData builds for the grid.
     */
    MyListAdapter mAdapter;
    private String title;
    private String rType;
    /**
     * The "d" default is replaced in initView by the ctype extra and later by the action sheet.
     * Its value picks the detail grouping and how each row title is shown.
     */
    private String cType = "d";
    /**
     * Starts as today's date as "yyyy-MM-dd". The picker and selectBeforeDate replace it, and
     * every request sends it as curDate.
     */
    private String curDate;
    private String uType;
    private SlideDateTimePicker mDateTimePicker;
    private String pType;

    /**
     * Packs the five strings into the intent under the lower-case keys that initView reads back,
     * in the same key-per-value pairing.
     */
    public static void startAty(Context c, String pType, String rType, String uType, String cType, String title) {
        Intent intent = new Intent(c, PatientStatistialActivity.class);
        intent.putExtra("ptype", pType);
        intent.putExtra("rtype", rType);
        intent.putExtra("utype", uType);
        intent.putExtra("title", title);
        intent.putExtra("ctype", cType);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_statistial);
    }

    @Override
    protected void init() {
        super.init();
        curDate = DateUtils.getDataTime("yyyy-MM-dd");
        // The picker is built once and reused by selectMonth. Choosing a date updates curDate and
        // the month label, then reloads both requests through initData.
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        curDate = DateUtils.formatDate(date);
                        mTvMonth.setText(DateUtils.formatDate(date, "MM/yyyy"));
                        initData();
                    }
                })
                .setInitialDate(new Date())
                .build();
    }

    @Override
    protected void initView() {
        super.initView();
        // Reads the extras written by startAty. cType here is the raw extra, before the mapping
        // below.
        title = getIntent().getStringExtra("title");
        pType = getIntent().getStringExtra("ptype");
        rType = getIntent().getStringExtra("rtype");
        uType = getIntent().getStringExtra("utype");
        cType = getIntent().getStringExtra("ctype");
        // "d" hides the radio group, so no grouping switch is offered. "k" reveals the stat-type
        // selector. "n" becomes "y" with a different label, so the later requests send "y". Any
        // other value falls back to "d". For example, a launch with ctype "n" sends ctype "y" and
        // shows 护士.
        if ("d".equals(cType)) {
            mRgGroup.setVisibility(View.GONE);
        } else if (cType.equals("k")) {
            mTvStatType.setVisibility(View.VISIBLE);
            mRbKeyword.setText("科室");
        } else if (cType.equals("y")) {
            mRbKeyword.setText("医生");
        } else if (cType.equals("n")) {
            cType = "y";
            mRbKeyword.setText("护士");
        } else {
            cType = "d";
            mRbKeyword.setText("时间");
        }
        setActionBar(title);
        mTvMonth.setText(DateUtils.getDataTime("MM/yyyy"));
        // Four columns fit the four keyTitles entries on one row.
        mGridView.setNumColumns(4);
        mAdapter = new MyListAdapter();
        mGridView.setAdapter(mAdapter);
}

    @Override
    protected void initData() {
        // setChecked does not trigger the radio's OnClickListener, so this checks the button
        // without firing an extra detail request before onLoadData.
        mRbKeyword.setChecked(true);
        onLoadData();
    }

    @OnClick(R.id.layout_month)
    protected void selectMonth() {
            mDateTimePicker.show();
    }

    @OnClick(R.id.tv_before)
    protected void selectBeforeDate() {
        // Parses curDate and moves back one calendar month. Calendar rolls a January date back
        // into December of the previous year. Day 31 clamps to the last day of a shorter month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parse(curDate));
        calendar.add(Calendar.MONTH,-1);
        curDate = DateUtils.formatDate(calendar.getTime());
        mTvMonth.setText(DateUtils.formatDate(calendar.getTime(), "MM/yyyy"));
        // Reloads both the summary and the details for the new month.
        initData();
    }

    // Each entry: title-countKey-rateKey-color
    private String[] keyTitles = new String[]{
            "接管患者-sfjg-jgl-#4CAF50",
            "饮食干预-ysgy-gyl-#FFC107",
            "患者关怀-ghs-ghl-#673AB7",
            "调查问卷-wjs-wjl-#F91E63"
    };

    @OnClick(R.id.tv_stat_type)
    protected void showActionSheet() {
        // The theme is set before the sheet is built so that the sheet picks up the iOS7 style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("按科室", "按医生", "按护士")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @OnClick(R.id.rdbtn_keywrod)
    protected void onKeywrodClick() {
        // Reloads only the detail list, grouped by the current cType. The summary grid and article
        // counts are left as they are.
        onLoadDetailData(cType);
    }

    @OnClick(R.id.rdbtn_time)
    protected void onTimeClick() {
        // The time radio always groups details by "d", whatever cType holds.
        onLoadDetailData("d");
    }

    /**
     * Builds the base parameters shared by both requests. utype is sent only when rType is "h" and
     * cType is "y".
     */
    protected void onLoadData() {
        User.UserEntity user = AppContext.context().getLoginUser();
        Map<String, String> params = new HashMap<>();
        params.put("hosid", user.getHosid());
        params.put("duid", user.getDuid());
        params.put("curDate", curDate);
        params.put("ptype", pType);
        params.put("rtype", rType);
        if ("h".equals(rType) && "y".equals(cType)) {
            params.put("utype", uType);
        }

        // The two maps are copies of the same base and differ only in ctype: "m" for the summary
        // and the current cType for the detail list.
        final Map<String, String> summaryParams = new HashMap<>();
        summaryParams.putAll(params);
        summaryParams.put("ctype", "m");
        final Map<String, String> detailParams = new HashMap<>();
        detailParams.putAll(params);
        detailParams.put("ctype", cType);
        ApiService service = RestClient.createService(ApiService.class);
        // The dialog opens before subscribing and closes in onCompleted or onError.
        showProcessDialog();
        // zip waits for both responses and emits one merged object. If either request fails,
        // onError shows its message and no view is updated.
        Observable.zip(service.statHosDoctorPatient(summaryParams), service.statHosDoctorPatient(detailParams),
                new Func2<RespEntity<JsonObject>, RespEntity<JsonObject>, JsonObject>() {
                    @Override
                    public JsonObject call(RespEntity<JsonObject> summaryResp, RespEntity<JsonObject> detailResp) {
                        JsonObject json = new JsonObject();
                        JsonObject data = new JsonObject();
                        JsonArray list = new JsonArray();
                        // From the summary response, only the first element of the data array is
                        // used, and only if it is an object. Otherwise the empty object stays, and
                        // the grid and counts are built from missing keys.
                        if (summaryResp.getResponse_params() != null) {
                            JsonObject obj = summaryResp.getResponse_params();
                            if (obj != null && obj.isJsonObject() &&
                                    obj.has("data") && obj.get("data").isJsonArray()) {
                                JsonArray array = obj.getAsJsonArray("data");
                                if (array.size() > 0 && array.get(0).isJsonObject()) {
                                    data = array.get(0).getAsJsonObject();
                                }
                            }
                        }
                        // From the detail response, the whole data array is used. If it is absent,
                        // the empty array means initDetailList just clears the rows.
                        if (detailResp.getResponse_params() != null) {
                            JsonObject obj = detailResp.getResponse_params();
                            if (obj != null && obj.isJsonObject() &&
                                    obj.has("data") && obj.get("data").isJsonArray()) {
                                list = obj.getAsJsonArray("data");
                            }
                        }
                        json.add("data", data);
                        json.add("list", list);
                        return json;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissProcessDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProcessDialog();
                        UIHelper.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(JsonObject obj) {
                        // The same summary object feeds both the circles and the article counts.
                        // The list is grouped by the cType current when the response arrives.
                        initCircleViewData(obj.getAsJsonObject("data"));
                        initSubjectViewData(obj.getAsJsonObject("data"));
                        initDetailList(obj.getAsJsonArray("list"), cType);
                    }
                });
    }

    /**
     * Unlike onLoadData, this always sends utype and takes ctype from the caller, so the time
     * radio can ask for "d" without changing cType.
     */
    protected void onLoadDetailData(final String ctype) {
        User.UserEntity user = AppContext.context().getLoginUser();
        Map<String, String> params = new HashMap<>();
        params.put("hosid", user.getHosid());
        params.put("duid", user.getDuid());
        params.put("curDate", curDate);
        params.put("ptype", pType);
        params.put("rtype", rType);
        params.put("utype", uType);
        params.put("ctype", ctype);
        ApiService service = RestClient.createService(ApiService.class);
        service.statHosDoctorPatient(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>(mProgressDialog) {
                    @Override
                    public void onSucceed(JsonObject data, String message) {
                        // If data holds no data array, the empty list is kept, so the detail area
                        // is cleared instead of showing stale rows.
                        JsonArray list = new JsonArray();
                        if (data != null && data.isJsonObject() &&
                                data.has("data") && data.get("data").isJsonArray()) {
                            list = data.getAsJsonArray("data");
                        }
                        initDetailList(list, ctype);
                    }
                });
    }

    /**
     * Each keyTitles entry is split on "-" into a title, a count key, a rate key and a color. Each
     * entry becomes one grid item whose num is read from the count key and whose count is
     * managecount.
     */
    private void initCircleViewData(JsonObject data) {
        List<JsonObject> list = new ArrayList<>();
        int count = JsonUtil.getInt(data, "managecount");
        // The second slot is rewritten on every call, so the shared array always follows the
        // current pType: "cy" uses ysgy/gyl, and any other value uses isplan/sfl.
        if ("cy".equals(pType)) {
            keyTitles[1] = "饮食干预-ysgy-gyl-#FFC107";
        } else {
            keyTitles[1] = "随访计划-isplan-sfl-#FFC107";
        }
        for (String str : keyTitles) {
            JsonObject json = new JsonObject();
            String[] keys = str.split("-");
            json.addProperty("title", keys[0]);
            json.addProperty("num", JsonUtil.getInt(data, keys[1]));
            json.addProperty("count", count);
            // For the first entry, count becomes the managed count followed by the app count in
            // parentheses. For example, managecount 40 and appcount 12 give "40(12)".
            if ("sfjg".equals(keys[1])) {
                json.addProperty("count", count + "(" + JsonUtil.getInt(data, "appcount") + ")");
            }
            // The rate is scaled to a percent and rounded: 0.456 becomes 45.6 and then 46. A
            // missing rate key leaves 0.
            float ration = 0;
            if (data.has(keys[2])) {
                ration = data.get(keys[2]).getAsFloat()*100;
            }
            json.addProperty("ration", Math.round(ration));
            json.addProperty("color", keys[3]);
            list.add(json);
        }
        // Clearing before adding replaces the grid contents instead of appending to them.
        mAdapter.clear();
        mAdapter.addData(list);
    }

    private void initSubjectViewData(JsonObject data) {
        // Keys starting with A_1 hold article counts: A_1 is the total and each suffixed key is
        // one category.
        mTvArticle.setText(String.format("文章数(%s)", JsonUtil.getInt(data, "A_1")));
        mTvText1.setText("入出院通知" + "  " + JsonUtil.getInt(data, "A_1_102"));
        mTvText2.setText("检查检验" + "  " + JsonUtil.getInt(data, "A_1_103"));
        mTvText3.setText("其他" + "  " + JsonUtil.getInt(data, "A_1_0"));
        mTvText4.setText("推送专题" + "  " + JsonUtil.getInt(data, "A_1_101"));
        mTvText5.setText("饮食" + "  " + JsonUtil.getInt(data, "A_1_104"));
    }

    private void initDetailList(JsonArray array, String ctype) {
        // Removing the old rows first makes each load replace the detail area.
        mLlDetails.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        JsonObject data = new JsonObject();
        View view;
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).isJsonObject()) {
                data = array.get(i).getAsJsonObject();
            }
            // A fresh row is inflated for every array element and added in array order.
            view = inflater.inflate(R.layout.item_patient_statistial, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvText0 = (TextView) view.findViewById(R.id.tv_text0);
            TextView tvText1 = (TextView) view.findViewById(R.id.tv_text1);
            TextView tvText2 = (TextView) view.findViewById(R.id.tv_text2);
            TextView tvText3 = (TextView) view.findViewById(R.id.tv_text3);
            TextView tvText4 = (TextView) view.findViewById(R.id.tv_text4);
            TextView tvText5 = (TextView) view.findViewById(R.id.tv_text5);
            TextView tvText6 = (TextView) view.findViewById(R.id.tv_text6);
            TextView tvText7 = (TextView) view.findViewById(R.id.tv_text7);
            TextView tvText8 = (TextView) view.findViewById(R.id.tv_text8);
            TextView tvText9 = (TextView) view.findViewById(R.id.tv_text9);

            String title = JsonUtil.getString(data, "gname");
            // For "d" grouping, the row title drops the first five characters of gname. For
            // example, "abcdeXY" shows "XY". The managed count is appended on a new line.
            if ("d".equals(ctype)) {
                tvTitle.setText(title.substring(5) + "\n(" + JsonUtil.getString(data, "managecount") + ")");
            } else {
                tvTitle.setText(title + "\n(" + JsonUtil.getString(data, "managecount") + ")");
            }
            tvText1.setText("接管人数 | " + JsonUtil.getString(data, "sfjg"));
            tvText0.setText("APP人数 | " + JsonUtil.getString(data, "appcount"));
            // The third label follows the same pType rule as keyTitles[1], so the row matches the
            // grid.
            if("cy".equals(pType)){
                tvText2.setText("饮食干预 | " + JsonUtil.getString(data, "ysgy"));
            }else {
                tvText2.setText("随访计划 | " + JsonUtil.getString(data, "isplan"));
            }
            tvText3.setText("问卷数 | " + JsonUtil.getString(data, "wjs"));
            tvText4.setText("文章数" + "\n" + JsonUtil.getInt(data, "A_1"));
            tvText5.setText("入出院通知: " + JsonUtil.getInt(data, "A_1_102"));
            tvText6.setText("检查检验: " + JsonUtil.getInt(data, "A_1_103"));
            tvText7.setText("饮食: " + JsonUtil.getInt(data, "A_1_104"));
            tvText8.setText("推送专题: " + JsonUtil.getInt(data, "A_1_101"));
            tvText9.setText("其他: " + JsonUtil.getInt(data, "A_1_0"));
            mLlDetails.addView(view);
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 sets cType "k" and leaves uType unchanged. Indexes 1 and 2 both send cType "y"
        // and differ only in uType, "d" or "n".
        if (index == 0) {
            mTvStatType.setText("按科室");
            mRbKeyword.setText("科室");
            cType = "k";
        } else if (index == 1) {
            mTvStatType.setText("按医生");
            mRbKeyword.setText("医生");
            cType = "y";
            uType = "d";
        } else if (index == 2) {
            mTvStatType.setText("按护士");
            mRbKeyword.setText("护士");
            uType = "n";
            cType = "y";
        }
        // Checking the keyword radio shows which grouping is active. Only the detail list is
        // reloaded; the summary grid keeps its data.
        mRbKeyword.setChecked(true);
        onLoadDetailData(cType);
    }

    /**
     * Each call inflates a new item view and ignores convertView. The view shows an entry built by
     * initCircleViewData.
     */
    private class MyListAdapter extends BaseListAdapter<JsonObject> {
        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_circleprocess, parent, false);
            CircleProgress progress = (CircleProgress) view.findViewById(R.id.circle_process);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

            JsonObject json = (JsonObject) getItem(position);
            // The entry's color string from keyTitles is parsed to a color int and passed to
            // setProgress. A fixed light color and white background are set around it.
            progress.setProgress(Color.parseColor(JsonUtil.getString(json, "color")));
            progress.setPreProgress(Color.parseColor("#FAFAFA"));
            progress.setCircleBackgroud(Color.parseColor("white"));
            progress.setProdressWidth(progress.dp2px(6));
            progress.setTextSize(progress.dp2px(12));
            progress.setTextColor(Color.parseColor("gray"));
            // The value is the rounded percent computed in initCircleViewData.
            progress.setValue(JsonUtil.getInt(json, "ration"));

            tvTitle.setText(JsonUtil.getString(json, "title"));
            // Shows num over count. For the first entry this reads like "30/40(12)", because its
            // count already carries the app count.
            tvContent.setText(String.format("%s/%s",
                    JsonUtil.getString(json, "num"), JsonUtil.getString(json, "count")));
            return view;
        }
    }
}
