/*
 * Lists a patient's health records, fetched from the server by card number and optionally limited
 * to one record type, and opens or deletes a record on tap or long press. The two newInstance
 * variants differ only in also storing a name, which is used only when a type 10 record is opened.
 * init copies the arguments into fields that onLoad and the click handlers read. Results arrive on
 * the main thread through RespSubscriber. Deletion asks for confirmation, calls the delete
 * endpoint and, on success, removes the row at the same position.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.TimeLineAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentDiseaArchList extends BaseRecyViewFragment implements OnListItemLongClickListener {

    private static final String TAG = "FragmentDiseaArchList";

    private int mType;
    private String card;
    private String name;
    /**
     * The list query does not send puid; it is only passed on to the record screens.
     */
    private String puid; // 获取详情时用

    public static FragmentDiseaArchList newInstance(int type,
                                                    String card, String puid) {
        FragmentDiseaArchList fragment = new FragmentDiseaArchList();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("puid", puid);
        bundle.putString("card", card);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FragmentDiseaArchList newInstance(int type, String name,
                                                    String card, String puid) {
        FragmentDiseaArchList fragment = new FragmentDiseaArchList();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("name", name);
        bundle.putString("puid", puid);
        bundle.putString("card", card);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new TimeLineAdapter();
        mAdapter.setItemOptionClickListener(this);
        mAdapter.setItemOptionLongClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        super.init();
        // getArguments is not null-checked, so the fragment must be created through newInstance;
        // with the three-argument variant, name stays null.
        mType = getArguments().getInt("type");
        name = getArguments().getString("name");
        puid = getArguments().getString("puid");
        card = getArguments().getString("card");
    }

    @Override
    protected void initData() {
        // The first load goes through the base class's refresh.
        super.onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        final Map<String, String> queryParam = new HashMap<>();
        User.UserEntity u = AppContext.context().getLoginUser();
        // With no logged-in user, no request is sent and the list stays as it is.
        if (u != null) {
            queryParam.put("card", card);
            // utype is sent as the string "0" here, while the delete request sends it as the int
            // 0.
            queryParam.put("utype", "0");
            // A type of 0 means all record types, so recordtype is left out; a type of 3 would
            // send "3".
            if (mType != 0) {
                queryParam.put("recordtype", mType + "");
            }
            ApiService service = RestClient.createService(ApiService.class);
            service.getHealthRecordList(queryParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        // A null body is reported through onFail with a retry message instead of
                        // clearing the list.
                        if (response == null) {
                            FragmentDiseaArchList.this.onFail("没有获取到数据,请重试");
                        } else {
                            JsonArray array = response.getAsJsonArray("healthrecords");
                            // Each record stays a raw JsonObject, and the adapter and click
                            // handlers read its fields by name.
                            List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
                            }.getType());
                            FragmentDiseaArchList.this.onSuccess(list);
                        }
                    }
                });
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        JsonObject json = mAdapter.getItem(position);
        // Every record needs a recordtype field here. Type 10 opens HealthRecordActivity by rid
        // with name, puid and a fixed 1, and any other type opens the detail screen with the whole
        // JSON object.
        if (json.get("recordtype").getAsInt() == 10) {
            HealthRecordActivity.startAty(getActivity(), name, JsonUtil.getString(json, "rid"), puid, 1);
        } else {
            HealthRecordDetaActivity.startAty(getActivity(), json, puid);
        }
    }

    @Override
    public void onItemLongClick(final int position, View view) {
        User.UserEntity user = AppContext.context().getLoginUser();
        // The long press acts only when the logged-in user's duid equals this fixed value; for any
        // other user it does nothing.
        if(user.getDuid().equals("1072222236")){
            DialogUtils.getConfirmDialog(getActivity(), "是否删除这条记录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog closes before the delete request is sent.
                    dialog.dismiss();
                    deleteHealthRecord(position);
                }
            }).show();
        }
    }

    /**
     * The position is the one captured at the long press, and the request takes that row's rid.
     */
    private void deleteHealthRecord(final int position){
        JsonObject json = mAdapter.getItem(position);
        Map<String, Object> params = new HashMap<>();
        params.put("rid", JsonUtil.getString(json, "rid"));
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        params.put("utype", 0);
        ApiService service = RestClient.createService(ApiService.class);
        service.deleteHealthRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<Object>(getActivity(), true) {
                    @Override
                    public void onSucceed(Object response, String message) {
                        UIHelper.showToast(message);
                        // The row is removed only after the server reports success; on failure the
                        // list is left unchanged.
                        mAdapter.removeItem(position);
                    }
                });
    }


}
