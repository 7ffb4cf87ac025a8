/*
 * Lists imported hospital patient records page by page and reports the server's total count to the
 * host screen. The params map is a field shared across calls, so entries added by onFilter stay in
 * every later request until removed; onLoad rewrites hosid, page_size and the paging key on each
 * call. Pages after the first send the last loaded row's hospitalPatientId as page_value_min, so
 * paging is keyed on that value rather than on a page number.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.viewholder.HosDataViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentHosDataList extends BaseRecyViewFragment {

    /**
     * Kept across loads; holds the filter entries as well as the paging parameters.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new CommonListAdapter(R.layout.item_diagnose_info, HosDataViewHolder.class);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        //hosid
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        //page_size ,每页行数
        params.put("page_size", "" + limit);
        //后续页以上一页最后一项为分页起点
        if (pageNum > 0) {
            // Needs a loaded last row whenever pageNum > 0; its hospitalPatientId becomes the
            // start point of the next page.
            JsonObject json = mAdapter.getLastItem();
            params.put("page_value_min", JsonUtil.getString(json, "hospitalPatientId"));
        } else {
            // Dropping the key on the first page stops a cursor left from earlier paging from
            // cutting off a refreshed or filtered list.
            params.remove("page_value_min");
        }

        ApiService service = RestClient.createService(ApiService.class);
        service.getImportDataList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        // Rows are read from "data" and the overall count from "total"; the count
                        // goes to the activity, not to the list.
                        JsonArray array = response.getAsJsonArray("data");
                        int total = JsonUtil.getInt(response, "total");
                        List<JsonObject> list = JsonUtil.fromJson(array);
                        onSuccess(list);

                        // The cast assumes this fragment always lives in HosDataImportActivity;
                        // any other host throws ClassCastException. A fragment that has left its
                        // screen has no activity to show the total.
                        HosDataImportActivity activity = (HosDataImportActivity) getActivity();
                        if (activity != null) {
                            activity.setTotal(total);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position, View view) {

    }

    /**
     * Adds the given entries to the shared params, overwriting equal keys and keeping all others,
     * then reloads.
     */
    public void onFilter(Map<String, String> map) {
        params.putAll(map);
        onRefresh();
    }

    /**
     * Only begindate and enddate are removed; any other key added by onFilter stays in later
     * requests.
     */
    public void onReset() {
        params.remove("begindate");
        params.remove("enddate");

        onRefresh();
    }
}
