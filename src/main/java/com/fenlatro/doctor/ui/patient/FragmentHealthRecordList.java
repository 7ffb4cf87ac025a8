/*
 * Lists one patient's health-record entries of a single archive type in a RecyclerView. The type
 * comes from the arguments and picks both the adapter and how the server response is shaped into
 * rows. Loading goes through onLoad, which fills a shared parameter map and issues an Rx request.
 * The request runs on the io scheduler and delivers its results on the main thread, through
 * onSuccess or onFail. For fee records, the first record's detail lines become the rows, led by a
 * summary row. Rows of all other types open a detail screen when clicked.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HealthRecord;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.DataBindingAdapter;
import com.fenlatro.doctor.ui.adapter.FareRecordListAdapter;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersDecoration;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 健康档案记录页
 */
public class FragmentHealthRecordList extends BaseRecyViewFragment {
    private String puid;
    private String prid;
    /**
     * Defaults to 1 when no arguments are set; otherwise replaced by the "type" argument.
     */
    private int mType = 1;

    /**
     * Reused across loads. Each onLoad overwrites the same four keys, so repeated loads send
     * identical queries.
     */
    Map<String, String> queryParam = new HashMap<>();

    public static FragmentHealthRecordList newInstance(String puid, String prid, int type) {
        FragmentHealthRecordList f = new FragmentHealthRecordList();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("prid", prid);
        b.putString("puid", puid);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    /**
     * If arguments are missing, mType stays 1 and prid and puid stay null.
     */
    @Override
    protected void init() {
        Bundle b = getArguments();
        if (b != null) {
            mType = b.getInt("type");
            prid = b.getString("prid");
            puid = b.getString("puid");
        }

    }

    @Override
    protected void setLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void setAdapter() {
        // Advice records use a title layout. Fee records use a fee adapter with sticky headers.
        // Every other type uses the generic archive item layout.
        if (mType == Constants.ARCHIVE_SUBTYPE_ADVICE) {
            mAdapter = new DataBindingAdapter<>(R.layout.item_advice_title, BR.record, HealthRecord.class);
            mAdapter.setItemOptionClickListener(this);
            recyclerView.setAdapter(mAdapter);
        } else if (mType == Constants.ARCHIVE_SUBTYPE_FARE) {/* 费用记录 */
            mAdapter = new FareRecordListAdapter(R.layout.item_arch_fare);
            mAdapter.setItemOptionClickListener(this);
            recyclerView.setAdapter(mAdapter);
            // Casting mAdapter requires FareRecordListAdapter to implement
            // StickyRecyclerHeadersAdapter.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration((StickyRecyclerHeadersAdapter) mAdapter);
            recyclerView.addItemDecoration(headersDecor);
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Clears cached headers after a data change, so headers match the new rows.
                    headersDecor.invalidateHeaders();
                }
            });
        } else {
            mAdapter = new DataBindingAdapter<>(R.layout.item_arch_sub, BR.record, HealthRecord.class);
            mAdapter.setItemOptionClickListener(this);
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the first load as a refresh once data initialisation runs.
        onRefresh();
    }

    /**
     * 加载数据
     *
     * @param pageNum 页码
     * @param limit   容量
     */
    @Override
    protected void onLoad(int pageNum, int limit) {
        queryParam.put("hosid", AppContext.context().getLoginUser().getHosid());
        queryParam.put("prid", prid);
        queryParam.put("recordtype", mType + "");
        queryParam.put("utype", "0");
        onLoadHealthRecordList(queryParam);
    }

    /**
     * 健康档案记录列表查询
     */
    private void onLoadHealthRecordList(Map<String, String> option) {
        ApiService service = RestClient.createService(ApiService.class);
        service.getHealthRecordList(option).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RespSubscriber<JsonObject>() {
            @Override
            public void onSucceed(JsonObject response, String message) {
                if (response == null) {
                    // A null payload is reported as a failure with a retry message, not as an
                    // empty list.
                    onFail("没有获取到数据,请重试");
                } else {
                    JsonArray array = response.getAsJsonArray("healthrecords");
                    List<JsonObject> list;
                    // Only the first record of the array is used for fees. An empty array yields
                    // an empty list.
                    if (mType == Constants.ARCHIVE_SUBTYPE_FARE) {
                        if (array.size() == 0) {
                            list = new ArrayList<>();
                        } else {
                            JsonObject json = array.get(0).getAsJsonObject();
                            JsonArray details = json.getAsJsonArray("detail");
                            list = new Gson().fromJson(details, new TypeToken<List<JsonObject>>() {
                            }.getType());
                            JsonObject item = new JsonObject();
                            // Strips the label prefix from the content text, leaving only the
                            // amount: "收费总金额: 120.5" becomes "120.5".
                            String money = json.get("content").getAsString().replace("收费总金额: ", "");
                            item.addProperty("name", "该费用仅供参考,不作为结算凭据");
                            item.addProperty("spec", ";");
                            item.addProperty("num", "");
                            item.addProperty("unit", "总金额:");
                            item.addProperty("fareMoney", money);
                            // Inserts the summary row at index 0, ahead of all detail rows. It
                            // reuses the detail fields: a disclaimer as the name, a total-amount
                            // label as the unit, and the amount as fareMoney.
                            list.add(0, item);
                        }
                    } else {
                        list = JsonUtil.fromJson(array);
                    }
                    onSuccess(list);
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // Fee rows open nothing. For all other types, the row's JSON and puid go to the detail
        // screen.
        if (mType != Constants.ARCHIVE_SUBTYPE_FARE) {/* mType = 80 费用记录，不需要设置点击事件 */
            JsonObject json = mAdapter.getItem(position);
            HealthRecordDetaActivity.startAty(getActivity(), json, puid);
        }
    }
}
