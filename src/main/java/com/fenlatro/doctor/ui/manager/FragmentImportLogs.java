/*
 * Lists hospital data import log entries and lets the user re-run the import for one entry's date.
 * onLoad builds a fresh params map on each call and pages by the last row's begindate. A tap on a
 * row's import button calls importHosData with that date as both begin and end and repeat set to
 * 1; a successful import toasts the server message and reloads the list. importHosData is public
 * and accepts any date range and repeat value.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.viewholder.ImportLogViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentImportLogs extends BaseRecyViewFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new CommonListAdapter(R.layout.item_log_record, ImportLogViewHolder.class);
        // Registering this fragment as the option click listener lets onItemClick see which view
        // inside the row was pressed.
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        super.onLoad(pageNum, limit);
        Map<String, String> params = new HashMap<>();
        //hosid
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        //page_size ,每页行数
        params.put("page_size", "" + limit);
        //后续页以上一页最后一项为分页起点
        if (pageNum > 0) {
            JsonObject json = mAdapter.getLastItem();
            // The last row's begindate is the cursor sent as page_value_min for the next page.
            params.put("page_value_min", JsonUtil.getString(json, "begindate"));
        } else {
            params.remove("page_value_min");
        }

        ApiService service = RestClient.createService(ApiService.class);
        service.getImportLogs(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        // Rows come from the "logs" array of the response.
                        JsonArray array = response.getAsJsonArray("logs");
                        List<JsonObject> list = JsonUtil.fromJson(array);
                        onSuccess(list);
                    }
                });
    }

    @Override
    public void onItemClick(int position, View view) {
        JsonObject json = mAdapter.getItem(position);
        // Only presses on the import button act; other taps on the row do nothing.
        if (view.getId() == R.id.btn_import) {
            String begindate = JsonUtil.getString(json, "begindate");
            // Using the entry's begindate for both ends limits the re-import to that one date,
            // with repeat passed as 1.
            importHosData(begindate, begindate, 1);
        }
    }

    public void importHosData(String begindate, String enddate, int repeat) {
        // Object values are needed because repeat is sent as an integer next to the string fields.
        Map<String, Object> params = new HashMap<>();
        //hosid
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        //begindate
        params.put("begindate", begindate);
        //enddate
        params.put("enddate", enddate);
        //repeat
        params.put("repeat", repeat);

        ApiService service = RestClient.createService(ApiService.class);
        service.importHosZyData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>(getActivity(), true) {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        // Shows the server's message and reloads the log list.
                        UIHelper.showToast(message);
                        onRefresh();
                    }
                });
    }
}
