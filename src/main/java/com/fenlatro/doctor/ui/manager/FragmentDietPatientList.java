/*
 * Loads and shows, one page at a time, the diet intervention patients of the logged-in hospital,
 * filtered by a date range and an op flag. The filter lives in queryParams: onReset and onFilter
 * rewrite it before calling onRefresh, and onLoad sends it with paging keys on every request. Each
 * response either fills the list or shows an import hint, and its total is passed to the host
 * activity. Tapping a row opens the patient profile, while a long press toggles the row's manual
 * intervention flag on the server and then locally.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.DialogInterface;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.manager.PatientDataManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.patient.OnPatientTotalListener;
import com.fenlatro.doctor.ui.patient.PatientProfile2Activity;
import com.fenlatro.doctor.ui.viewholder.DietPatientViewHolder;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class FragmentDietPatientList extends BaseRecyViewFragment implements OnListItemLongClickListener {
    /**
     * Shared by every load, so keys set by onFilter or onReset persist across pages until they are
     * rewritten.
     */
    private Map<String, String> queryParams = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new CommonListAdapter(R.layout.item_patient_diet, DietPatientViewHolder.class);
        mAdapter.setItemOptionClickListener(this);
        mAdapter.setItemOptionLongClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The "op" argument set for this tab chooses which list the first load requests, with a
        // range starting at today.
        onReset(getArguments().getString("op"));
    }

    @Override
    protected void onLoad(final int pageNum, int limit) {
        queryParams.put("hosid", AppContext.context().getLoginUser().getHosid());
        queryParams.put("page_size", "" + limit);
        // Paging goes by key, not offset. Later pages send the last shown row's hospitalPatientId
        // as page_value_min, and the first page removes that key so a value left from earlier
        // paging is not sent.
        if (pageNum > 0) {
            JsonObject json = mAdapter.getLastItem();
            queryParams.put("page_value_min", JsonUtil.getString(json, "hospitalPatientId"));
        } else {
            queryParams.remove("page_value_min");
        }

        Subscriber<RespEntity<JsonObject>> subscriber = new RespSubscriber<JsonObject>() {
            @Override
            public void onSucceed(JsonObject response, String message) {
                // A null response and an empty list both show the hint to import from CIS. Any
                // non-null response still reports its total, even one with no rows.
                if (response == null) {
                    FragmentDietPatientList.this.onFail("点击上面的导入按钮，从CIS导入数据");
                } else {
                    JsonArray array = response.getAsJsonArray("list");
                    if (array.size() == 0) {
                        FragmentDietPatientList.this.onFail("点击上面的导入按钮，从CIS导入数据");
                    } else {
                        FragmentDietPatientList.this.onSuccess(JsonUtil.fromJson(array));
                    }

                    int total = JsonUtil.getInt(response, "total");
                    // Only a host implementing OnPatientTotalListener receives the count; any
                    // other host skips it.
                    if (getActivity() instanceof OnPatientTotalListener) {
                        OnPatientTotalListener listener = (OnPatientTotalListener) getActivity();
                        listener.setPatientTotal(total);
                    }
                }
            }
        };

        PatientDataManager.newInstance(getActivity()).getDietPatientList(subscriber, queryParams);
    }

    public void onFilter(String begindate, String enddate, String op) {
        queryParams.put("begindate", begindate);
        queryParams.put("enddate", enddate);
        queryParams.put("op", op);

        onRefresh();
    }

    public void onReset(String op) {
        String date = DateUtils.getDataTime("yyyy-MM-dd");
        queryParams.put("begindate", date);
        queryParams.put("enddate", date);
        queryParams.put("op", op);

        onRefresh();
    }

    @Override
    public void onItemClick(int position, View view) {
        JsonObject json = mAdapter.getItem(position);
        // The profile opens only when pid is nonzero and hascy is 1; pid 0 or hascy 0 shows the
        // toast instead. The row is passed on as its JSON text.
        if (JsonUtil.getInt(json, "pid") != 0 && JsonUtil.getInt(json, "hascy") == 1) {
            PatientProfile2Activity.startAty(getActivity(), new Gson().toJson(json), Constants.PATIENT_TYPE_IN_HOS_MY);
        } else {
            UIHelper.showToast("该患者没有注册或没有被接管过");
        }
    }

    @Override
    public void onItemLongClick(final int position, View view) {
        final JsonObject json = mAdapter.getItem(position);
        // The prompt wording follows the current flag: 1 asks to cancel it, anything else asks to
        // set it.
        final int intervene = JsonUtil.getInt(json, "intervene_m");
        final int advice_no = JsonUtil.getInt(json, "advice_no");
        String content = "是否设置手工干预标志";
        if (intervene == 1) {
            content = "是否取消手工干预标志";
        }
        DialogUtils.getConfirmDialog(getActivity(), content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> params = new HashMap<>();
                params.put("hosid", AppContext.context().getLoginUser().getHosid());
                params.put("duid", AppContext.context().getLoginUser().getDuid());
                params.put("advice_no", advice_no);
                // The request carries the row's current flag value, not the toggled one.
                params.put("intervene", intervene);

                Subscriber subscriber = new RespSubscriber(getActivity(), true) {
                    @Override
                    public void onSucceed(Object response, String message) {
                        UIHelper.showToast(message);
                        // When the request succeeds, the local item is flipped to match without
                        // reloading. It is the row long-pressed, whatever a refresh meanwhile did
                        // to the positions.
                        json.addProperty("intervene_m", (intervene == 0 ? 1 : 0));
                        mAdapter.notifyDataSetChanged();
                    }
                };

                PatientDataManager.newInstance(getActivity()).setDietInterveneFlag(subscriber, params);
            }
        }).show();
    }
}
