/*
 * Lists registered users for the logged-in user's hospital in a paged recycler list, and lets the
 * host screen filter, reset or keyword-search that list. The shared params map holds the current
 * filter (begindate, enddate, patient) and the paging keys. onFilter and onReset edit it and call
 * onRefresh, and onLoad adds hosid, the page size and a uid cursor before each request. Each
 * successful response hands the rows to the base class through onSuccess and pushes the server
 * total to the host activity. A tap fetches the user's patient record by puid and opens its
 * profile, and a long press offers to drop the user's relation by mobile phone.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.model.PatientList;
import com.fenlatro.doctor.model.RegUser;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.DataBindingAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.patient.PatientProfile3Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentRegUserList
        extends BaseRecyViewFragment implements OnListItemLongClickListener {

    /**
     * Request parameters shared by loading, filtering and reset. The map persists between calls,
     * so any key that is not removed or overwritten is sent again on the next request.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        // BR.user is the binding variable id used for item_reguser_info. It must match the layout's
        // data binding variable, or rows render empty.
        mAdapter = new DataBindingAdapter(R.layout.item_reguser_info, BR.user, RegUser.class);
        mAdapter.setItemOptionClickListener(this);
        mAdapter.setItemOptionLongClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both bounds are set before the first refresh, so the first list is already
        // date-filtered; onReset writes the same two values back.
        params.put("begindate", DateUtils.getDataTime("yyyy-MM-dd"));
        params.put("enddate", DateUtils.getDataTime("yyyy-MM-dd"));
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // hosid and page_size are rewritten on every load, so a change of logged-in user or page
        // size takes effect on the next request.
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        params.put("page_size", limit + "");
        // Paging is by cursor, not offset: for pageNum 2 with limit 20 the request carries
        // page_size "20" and page_value_min set to the last shown row's uid. A pageNum of 0 drops
        // the cursor, so a first page is not cut short by one left over from earlier paging.
        if (pageNum > 0) {
            // next page starts after the uid of the last loaded item
            JsonObject json = mAdapter.getLastItem();
            params.put("page_value_min", JsonUtil.getString(json, "uid"));
        } else {
            params.remove("page_value_min");
        }
        ApiService service = RestClient.createService(ApiService.class);
        service.getRegUserList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        // The response must contain a list array and a total; the rows go to the
                        // base class and the total goes to the host's counter.
                        JsonArray array = response.getAsJsonArray("list");
                        int total = JsonUtil.getInt(response, "total");
                        List<JsonObject> list = JsonUtil.<JsonObject>fromJson(array);
                        onSuccess(list);
                        // The cast assumes the host is RegUserActivity. Any other host throws
                        // ClassCastException; a detached fragment (null activity) shows no total.
                        RegUserActivity activity = (RegUserActivity) getActivity();
                        if (activity != null) {
                            activity.setTotal(total);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position, View view) {
        // puid links a registered user to a patient record. A null or empty value means no record
        // is attached, so only a toast is shown and no request is made.
        String puid = JsonUtil.getString(mAdapter.getItem(position), "puid");
        if (TextUtils.isEmpty(puid)) {
            UIHelper.showToast("该用户还没有完善患者信息");
        } else {
            ApiService service = RestClient.createService(ApiService.class);
            service.getPatientByPuid(puid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RespSubscriber<JsonObject>(getActivity(), true) {
                        @Override
                        public void onSucceed(JsonObject response, String message) {
                            // The nested patient object is mapped with Gson into the model the
                            // profile screen takes, and that screen is then opened from this
                            // fragment's activity.
                            JsonObject patientJson = response.getAsJsonObject("patient");
                            PatientList.DataEntity patient = new Gson().fromJson(patientJson,
                                    PatientList.DataEntity.class);
                            PatientProfile3Activity.startAty(getActivity(), patient);
                        }
                    });
        }
    }

    /**
     * Replaces the filter part of params with the given map. The three filter keys are cleared
     * first, so a key absent from map is dropped instead of keeping its old value, while hosid,
     * page_size and the cursor stay. Keys in map can also override any other entry.
     */
    public void onFilter(Map<String, String> map) {
        params.remove("begindate");
        params.remove("enddate");
        params.remove("patient");
        params.putAll(map);
        onRefresh();
    }

    /**
     * Restores the default date bounds, drops the patient filter, and reloads.
     */
    public void onReset() {
        params.put("begindate", DateUtils.getDataTime("yyyy-MM-dd"));
        params.put("enddate", DateUtils.getDataTime("yyyy-MM-dd"));
        params.remove("patient");
        onRefresh();
    }

    /**
     * Builds a separate local map, so a keyword search neither uses nor changes the date and
     * patient filter held in the params field. The next refresh or page load returns to that
     * filter.
     */
    public void onKeywordSearch(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        params.put("page_size", "0");
        params.put("keyword", keyword);
        ApiService service = RestClient.createService(ApiService.class);
        service.getRegUserList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        JsonArray array = response.getAsJsonArray("list");
                        int total = JsonUtil.getInt(response, "total");
                        List<JsonObject> list = JsonUtil.<JsonObject>fromJson(array);
                        // mState is set to STATE_REFRESH before onSuccess so the base class treats this result
                        // as a first page and not an appended one.
                        mState = STATE_REFRESH;
                        onSuccess(list);
                        RegUserActivity activity = (RegUserActivity) getActivity();
                        if (activity != null) {
                            activity.setTotal(total);
                        }
                    }
                });
    }

    @Override
    public void onItemLongClick(final int position, View view) {
        // The row's JSON is captured now, so the delete targets this user even if rows move before
        // the dialog is confirmed.
        final JsonObject json = mAdapter.getItem(position);
        DialogUtils.getConfirmDialog(getActivity(), "该用户没有完善患者信息，是否删除?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses the dialog first, then asks the server to drop the user's
                        // relation, keyed by the row's mobilephone value.
                        dialog.dismiss();
                        Map<String, String> params = new HashMap<>();
                        params.put("mobilephone", JsonUtil.getString(json, "mobilephone"));
                        ApiService service = RestClient.createService(ApiService.class);
                        service.cancelReLation(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RespSubscriber() {
                                    @Override
                                    public void onSucceed(Object response, String message) {
                                        // The toast shows the message returned by the server.
                                        UIHelper.showToast(message);
                                        // The row is removed by its data, not by the position
                                        // captured at the long press: the list may have been
                                        // refreshed in the meantime.
                                        mAdapter.getData().remove(json);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                    }
                }).show();
    }

}
