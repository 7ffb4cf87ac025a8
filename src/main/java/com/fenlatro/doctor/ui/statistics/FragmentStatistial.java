/*
 * A tab page of the statistics screen, with an optional date-range filter above an embedded result
 * list. The tab arrives as a parcelable argument from newInstance. init builds one date picker per
 * label, and each picker writes its chosen date into that label. initView shows the filter row
 * only when the tab's filter contains "date", and places a FragmentStatisticalList for the tab
 * code in fl_container. Confirm passes both label texts to that list; reset empties the labels and
 * clears the list's filter.
 */
package com.fenlatro.doctor.ui.statistics;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.model.StatisticalTab;
import com.fenlatro.doctor.ui.base.BaseFragment;

import java.util.Date;

public class FragmentStatistial extends BaseFragment {

    @InjectView(R.id.ll_filter)
    LinearLayout mLLfilter;
    @InjectView(R.id.tv_begindate)
    TextView mTvDate;
    @InjectView(R.id.tv_enddate)
    TextView mTvEndDate;

    /**
     * Null when the fragment was created without arguments; initView then shows no list and leaves
     * fragment unset.
     */
    private StatisticalTab tab;
    private SlideDateTimePicker mDateTimePicker;
    private SlideDateTimePicker mEndDateTimePicker;
    /**
     * The child list that the confirm and reset handlers drive; it is assigned in initView only
     * when tab is present.
     */
    FragmentStatisticalList fragment;

    public static FragmentStatistial newInstance(StatisticalTab tab) {
        FragmentStatistial fragment = new FragmentStatistial();
        Bundle b = new Bundle();
        b.putParcelable("tab", tab);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistical;
    }

    @Override
    protected void init() {
        Bundle b = getArguments();
        if (b != null) {
            tab = (StatisticalTab) b.getParcelable("tab");
        }
        // Both pickers open on the current date. The chosen date is shown formatted by
        // DateUtils.formatDate, and that text is what onConfrimClick later sends.
        mDateTimePicker = new SlideDateTimePicker.Builder(getFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date())
                .build();

        mEndDateTimePicker = new SlideDateTimePicker.Builder(getFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvEndDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date())
                .build();
    }

    @Override
    protected void initView(View view) {
        if (tab != null) {
            if (tab.getFilter().contains("date")) {
                mLLfilter.setVisibility(View.VISIBLE);
            } else {
                mLLfilter.setVisibility(View.GONE);
            }

            // replace swaps out any fragment already in fl_container.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            fragment = FragmentStatisticalList.newInstance(tab.getCode());
            ft.replace(R.id.fl_container, fragment);
            ft.commit();
        }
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
        // An unpicked label yields an empty string, which onFilter skips instead of sending.
        String begindate = mTvDate.getText().toString();
        String enddate = mTvEndDate.getText().toString();
        fragment.onFilter(begindate, enddate);
    }

    @OnClick(R.id.btn_reset)
    protected void onResetClick(){
        mTvDate.setText("");
        mTvEndDate.setText("");
        fragment.onClearFilter();
    }
}
