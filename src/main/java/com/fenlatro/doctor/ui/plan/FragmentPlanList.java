/*
 * Loads one patient's plan messages page by page into a common message list and hands taps to
 * PatientMsgEventProcess. newInstance stores puid and puuid as arguments, init reads them back,
 * and initData starts with a refresh. The base fragment's paging calls onLoad for each page, and
 * results and errors return through onSuccess and onFail.
 */
package com.fenlatro.doctor.ui.plan;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.patient.PatientMsgEventProcess;
import com.fenlatro.doctor.ui.viewholder.InHosMsgViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 患者的随访计划：the plan messages (msgtype 6, submsgtype 601) sent for one patient; a tap opens
 * the plan's steps.
 */
public class FragmentPlanList extends BaseRecyViewFragment {

    private String puid;
    private String puuid;

    public static FragmentPlanList newInstance(String puid, String puuid) {
        FragmentPlanList fragment = new FragmentPlanList();
        Bundle bundle = new Bundle();
        bundle.putString("puid", puid);
        bundle.putString("puuid", puuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        puid = getArguments().getString("puid");
        puuid = getArguments().getString("puuid");
    }

    @Override
    protected void setAdapter() {
        mAdapter = new CommonListAdapter<>(R.layout.item_msg_inhos, InHosMsgViewHolder.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    /**
     * Later pages continue after the last plan's pubtime.
     */
    @Override
    protected void onLoad(int pageNum, int limit) {
        Map<String, Object> params = new HashMap<>();
        // stype "0", the patient's two ids and the plan message types select what is listed;
        // page_size is the page length the base fragment asks for.
        params.put("stype", "0");
        params.put("puid", puid);
        params.put("puuid", puuid);
        params.put("msgtype", 6);
        params.put("submsgtype", 601);
        params.put("page_size", limit);
        // The first page has no lower bound. Each later page starts from the pubtime of the last
        // item already in the adapter rather than from a page number.
        if (pageNum > 0) {
            JsonObject last = mAdapter.getLastItem();
            params.put("page_value_min", JsonUtil.getString(last, "pubtime"));
        }
        Call<RespEntity<JsonObject>> call = RestClient.createService(ApiService.class).pushMSgs(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // A null response or a missing data array counts as empty.
                JsonArray array = resp == null || resp.getResponse_params() == null ? null
                        : resp.getResponse_params().getAsJsonArray("data");
                if (array != null && array.size() > 0) {
                    onSuccess(JsonUtil.fromJson(array));
                } else if (mState == STATE_LOAD_MORE) {
                    onSuccess(new ArrayList<JsonObject>());
                } else {
                    onFail("还没有随访计划,可以点击+按钮添加");
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        JsonObject json = mAdapter.getItem(position);
        // The tapped message JSON goes to the shared handler, which decides what to open; no third
        // argument is passed.
        PatientMsgEventProcess.newInstance(getActivity()).onClick(view, json, null);
    }
}
