/*
 * Loads the drug dictionary from the server in one unpaged request and returns the tapped drug to
 * the calling activity as JSON text. Unlike the Rx chains used elsewhere in this package, loading
 * enqueues a Retrofit Call handled by RespHandler. onSearch filters the rows the adapter currently
 * holds, matching on two fields.
 */
package com.fenlatro.doctor.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonTextListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FragmentDrugDictList extends BaseRecyViewFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new CommonTextListAdapter(Constants.DICT_ITEM_DRUG);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.onRefresh();
    }

    @Override
    protected void onLoad(final int pageNum, final int limit) {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.getDrugDictList();
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                JsonArray array = resp.getResponse_params().getAsJsonArray("druglist");
                // Each drug stays a raw JsonObject, so search and the click handler read its
                // fields by name.
                List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
                }.getType());
                onSuccess(list);
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        Activity aty = getActivity();
        JsonObject jsonObject = mAdapter.getItem(position);
        Intent intent = new Intent();
        // The whole drug object is serialised again with Gson under "data", so the caller has to
        // parse it back.
        intent.putExtra("data", new Gson().toJson(jsonObject));
        aty.setResult(Activity.RESULT_OK, intent);
        AppManager.getAppManager().finishActivity(aty);
    }

    public void onSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            onRefresh();
        } else {
            // Unlike the text dictionary, this search does not reload first; it filters what the
            // adapter holds now. A row is kept when its zm or py value contains the keyword.
            List<JsonObject> list = getmAdapter().getData();
            List<JsonObject> filterList = new ArrayList<>();
            for (JsonObject item : list) {
                if (JsonUtil.getString(item, "zm").contains(keyword) || JsonUtil.getString(item, "py").contains(keyword)) {
                    filterList.add(item);
                }
            }
            // The state is set to refresh so the filtered rows are handed over under the same
            // state a refresh uses.
            mState = STATE_REFRESH;
            onSuccess(filterList);
        }
    }
}
