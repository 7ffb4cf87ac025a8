/*
 * Loads one category of hospital workload statistics into a recycler list, chosen by the integer
 * code given to newInstance. initData triggers onRefresh. Each load through onLoad sends the login
 * user's hosid, duid and deptid plus the code as qtype, reusing the params map so dates set by
 * onFilter persist until onClearFilter removes them. Parsed StatisticalResult items go to
 * onSuccess, and every error path goes to onFail with a message.
 */
package com.fenlatro.doctor.ui.statistics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.StatisticalResult;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.viewholder.StatisticalViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentStatisticalList extends BaseRecyViewFragment {

    /**
     * Kept as a field rather than rebuilt per load, so beginDate and endDate survive every later
     * load.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Sent as qtype; it stays 0 when the fragment has no arguments.
     */
    private int code;

    public static FragmentStatisticalList newInstance(int code) {

        FragmentStatisticalList fragment = new FragmentStatisticalList();
        Bundle b = new Bundle();
        b.putInt("code", code);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            code = bundle.getInt("code");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new CommonListAdapter(R.layout.item_statistical, StatisticalViewHolder.class);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        super.onLoad(pageNum, limit);
        User.UserEntity user = AppContext.context().getLoginUser();
        // The user fields are written again on each load, so they follow whoever is logged in at
        // that moment.
        params.put("hosid", user.getHosid());
        params.put("duid", user.getDuid());
        params.put("deptid", user.getDeptid());
        // For example, code 3 is sent as the string "3".
        params.put("qtype", code + "");

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonArray>> call = service.workloadStatisticsInHospital(params);
        call.enqueue(new Callback<RespEntity<JsonArray>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonArray>> call, Response<RespEntity<JsonArray>> response) {
                // A 2xx reply with an empty list reports the no-data message. So does any
                // exception while unpacking, such as a null body, or a null response_params that
                // makes the parsed list null.
                if (response.isSuccessful()) {
                    try {
                        RespEntity<JsonArray> entity = response.body();
                        JsonArray array = entity.getResponse_params();
                        List<StatisticalResult> resultList = new Gson().fromJson(array, new TypeToken<List<StatisticalResult>>() {
                        }.getType());

                        if (resultList.size() > 0) {
                            onSuccess(resultList);
                        } else {
                            onFail("没有该项的统计数据!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFail("没有该项的统计数据!");
                    }
                } else {
                    // Non-2xx replies report the HTTP status message, and transport failures
                    // report the throwable's text.
                    onFail(response.message());
                }

            }

            @Override
            public void onFailure(Call<RespEntity<JsonArray>> call, Throwable t) {
                onFail(t.toString());
            }
        });
    }


    @Override
    public void onItemClick(int position, View view) {

    }

    /**
     * Only non-empty dates are written; an empty one leaves any earlier value of that key in
     * place. For example, onFilter("", d) after onFilter(b, e) still sends b as beginDate.
     */
    public void onFilter(String begindate,String enddate) {
        if (!TextUtils.isEmpty(begindate)) {
            params.put("beginDate", begindate);
        }

        if (!TextUtils.isEmpty(enddate)) {
            params.put("endDate", enddate);
        }
        onRefresh();
    }

    /**
     * Removes both date keys and reloads, which restores the unfiltered query.
     */
    public void onClearFilter(){
        params.remove("beginDate");
        params.remove("endDate");
        onRefresh();
    }
}
