/*
 * Shows registered-user statistics for a date range. startAty passes the begin and end dates as
 * extras. initView fills in defaults for missing dates, shows them and creates FragmentRegUserStat
 * with them. Confirm re-queries the fragment with the dates currently on the labels. setStatCount
 * takes a JSON response and fills the overall summary and the summed per-item counts.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.Calendar;
import java.util.Date;

public class RegUserStatActivity extends BaseActivity {

    @InjectView(R.id.tv_begindate)
    TextView mTvDate;
    @InjectView(R.id.tv_enddate)
    TextView mTvEndDate;
    @InjectView(R.id.tv_stat_count)
    TextView mTvStat;

    @InjectView(R.id.btn_reset)
    AppCompatButton mBtnReset;

    private SlideDateTimePicker mDateTimePicker;
    private SlideDateTimePicker mEndDateTimePicker;

    @InjectView(R.id.ll_stat_title)
    LinearLayout mLlStatTitle;
    @InjectView(R.id.tv_pcount)
    TextView mTvPcount;
    @InjectView(R.id.tv_wwss)
    TextView mTvWwss;

    private FragmentRegUserStat fragment;

    private String beginDate;
    private String endDate;

    /**
     * The extra keys "begindate" and "enddate" must match the keys read back in initView.
     */
    public static void startAty(Context c, String beginDate, String endDate) {
        Intent intent = new Intent(c, RegUserStatActivity.class);
        intent.putExtra("begindate", beginDate);
        intent.putExtra("enddate", endDate);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_reguser_stat);
    }

    @Override
    protected void initView() {
        setActionBar("注册用户");
        // In this screen the reset button is hidden, and the statistics title row and count text
        // are shown.
        mBtnReset.setVisibility(View.GONE);
        mLlStatTitle.setVisibility(View.VISIBLE);
        mTvStat.setVisibility(View.VISIBLE);
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date())
                .build();
        mEndDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvEndDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date())
                .build();
        beginDate = getIntent().getStringExtra("begindate");
        endDate = getIntent().getStringExtra("enddate");
        // A missing or empty begin date falls back to the first day of the current month; opened
        // on the 17th, it becomes the 1st of the same month.
        if (TextUtils.isEmpty(beginDate)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.DATE, 1);
            beginDate = DateUtils.formatDate(calendar.getTime());
        }
        // A missing or empty end date falls back to today in yyyy-MM-dd format.
        if (TextUtils.isEmpty(endDate)) {
            endDate = DateUtils.getDataTime("yyyy-MM-dd");
        }
        mTvDate.setText(beginDate);
        mTvEndDate.setText(endDate);

        // The fragment starts with the resolved dates, so it never receives an empty range from
        // this path.
        fragment = FragmentRegUserStat.newInstance(beginDate, endDate);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @OnClick(R.id.tv_begindate)
    protected void onSelectBeginDate() {
        mDateTimePicker.show();
    }

    @OnClick(R.id.tv_enddate)
    protected void onSelectEndDate() {
        mEndDateTimePicker.show();
    }

    @OnClick(R.id.btn_confrim)
    protected void onConfrimClick() {
        // The label texts are used directly; any picker choices since opening are already
        // reflected in them.
        String begindate = mTvDate.getText().toString();
        String enddate = mTvEndDate.getText().toString();
        fragment.onSearch(begindate, enddate);
    }

    /**
     * Two independent parts of the response are read. "response_paramstotal" supplies the overall
     * figures as strings, and the "response_params" array is summed item by item.
     */
    public void setStatCount(JsonObject jsonObject) {
        JsonArray array = jsonObject.getAsJsonArray("response_params");
        JsonObject json = jsonObject.getAsJsonObject("response_paramstotal");
        // Each part is applied only if present; a missing part leaves its labels unchanged.
        if (json != null) {
            mTvStat.setText(String.format("截止目前所有患者: %s, 未完善: %s",
                    JsonUtil.getString(json, "pcount"),
                    JsonUtil.getString(json, "wwss")));
        }
        if (array != null) {
            int count = 0;
            int wwss = 0;
            // Items with pcount 3 and 5 and wwss 1 and 0 give the labels 数量(8) and 未完善(1).
            for (int i = 0; i < array.size(); i++) {
                JsonObject item = array.get(i).getAsJsonObject();
                count += JsonUtil.getInt(item, "pcount");
                wwss += JsonUtil.getInt(item, "wwss");
            }
            mTvPcount.setText(String.format("数量(%s)", String.valueOf(count)));
            mTvWwss.setText(String.format("未完善(%s)", String.valueOf(wwss)));
        }
    }
}
