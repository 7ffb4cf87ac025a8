/*
 * Shows registration statistics for a date range in a recycler list, and hands the whole response
 * to the host so it can show the counts. The range arrives through the fragment arguments set in
 * newInstance and is read once in initData. onSearch can replace it later and reload. Each load
 * sends only the two dates and fills the list from the response_params array.
 */
package com.fenlatro.doctor.ui.manager;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.model.RegUserStat;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.DataBindingAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentRegUserStat extends BaseRecyViewFragment {

    /**
     * Current range sent on each load, taken first from the arguments and later from onSearch.
     */
    private String beginDate;

    private String endDate;

    /**
     * The dates go into the arguments bundle, which Android keeps when it recreates the fragment.
     * initData reads them back, so the fragment must be built here.
     */
    public static FragmentRegUserStat newInstance(String begindate, String enddate) {
        FragmentRegUserStat fragment = new FragmentRegUserStat();
        Bundle bundle = new Bundle();
        bundle.putString("begindate", begindate);
        bundle.putString("enddate", enddate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        // BR.stat is the binding variable id for item_reguser_stat.
        mAdapter = new DataBindingAdapter(R.layout.item_reguser_stat, BR.stat,
                RegUserStat.class);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        beginDate = getArguments().getString("begindate");
        endDate = getArguments().getString("enddate");
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // pageNum and limit are not sent: every load asks for the whole range with the same two
        // dates.
        Map<String, String> params = new HashMap<>();
        params.put("begindate", beginDate);
        params.put("enddate", endDate);
        ApiService service = RestClient.createService(ApiService.class);
        service.statRegPatient(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null throwable is passed over, and the base class then gets no failure
                        // call.
                        if (e != null) onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Missing or malformed fields, and exceptions from onSuccess or the host
                        // call, are caught and reported through onFail instead of escaping the
                        // subscriber.
                        try {
                            JsonArray array = jsonObject.getAsJsonArray("response_params");
                            onSuccess(JsonUtil.<JsonObject>fromJson(array));
                            // The instanceof check lets the fragment sit in another activity;
                            // there the list still fills but no count is shown.
                            if (getActivity() != null && getActivity() instanceof RegUserStatActivity) {
                                RegUserStatActivity activity = (RegUserStatActivity) getActivity();
                                activity.setStatCount(jsonObject);
                            }
                        } catch (Exception e) {
                            onFail(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Stores the new range before onRefresh, so the reload sends it.
     */
    public void onSearch(String beginDate, String endDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        onRefresh();
    }

    @Override
    public void onItemClick(int position, View view) {
    }
}
