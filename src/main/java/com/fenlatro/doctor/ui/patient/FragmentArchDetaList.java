/*
 * Lists the detail rows of one archive record held as a JsonObject. newInstance stores the object
 * as a JSON string in the arguments and init parses it back, so init must run before onLoad,
 * setAdapter or onItemClick read json. The record's "datastyle" and "recordtype" decide both where
 * onLoad finds the rows and which row layout and model setAdapter binds them with. Clicking a row
 * of an image record opens a preview of the cached file.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.AdviceRecord;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.DrugRecord;
import com.fenlatro.doctor.model.LaborRecord;
import com.fenlatro.doctor.ui.adapter.DataBindingAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentArchDetaList extends BaseRecyViewFragment {

    /**
     * Both "recordtype" and "datastyle" must be present as numbers, because get returns null for a
     * missing key and getAsInt on that would throw.
     */
    private JsonObject json;

    public static FragmentArchDetaList newInstance(JsonObject json) {
        FragmentArchDetaList fragment = new FragmentArchDetaList();
        Bundle bundle = new Bundle();
        bundle.putString("data", new Gson().toJson(json));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getArguments();
        json = new Gson().fromJson(bundle.getString("data"), JsonObject.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initData() {
        super.initData();
        // initData starts the first load itself through onRefresh.
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        JsonArray array;
        List<JsonObject> list;
        int recordType = json.get("recordtype").getAsInt();
        // datastyle 2 takes precedence over recordtype: the rows are the "images" array whatever
        // the record type is.
        if (json.get("datastyle").getAsInt() == 2) {
            array = json.getAsJsonArray("images");
            // The anonymous TypeToken keeps the List<JsonObject> element type that Gson needs at
            // runtime.
            list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
            }.getType());
            onSuccess(list);
        } else {
            // Rows by type: labor rows are detail.lis, advice and drug rows are the detail array
            // itself, test items are itemlist, and any other type gives an empty list.
            if (recordType == Constants.ARCHIVE_SUBTYPE_LABOR) {
                array = json.getAsJsonObject("detail").getAsJsonArray("lis");
                list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
                }.getType());
                onSuccess(list);
            } else if (recordType == Constants.ARCHIVE_SUBTYPE_ADVICE || recordType == Constants.ARCHIVE_SUBTYPE_DRUG) {
                array = json.getAsJsonArray("detail");
                list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
                }.getType());
                onSuccess(list);
            } else if (recordType == Constants.ARCHIVE_SUBTYPE_TESTITEM) {
                array = json.getAsJsonArray("itemlist");
                list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
                }.getType());
                onSuccess(list);
            } else {
                onSuccess(new ArrayList());
            }
        }
    }

    @Override
    protected void setAdapter() {
        int recordType = json.get("recordtype").getAsInt();
        int dataStyle = json.get("datastyle").getAsInt();
        if (recordType == Constants.ARCHIVE_SUBTYPE_LABOR) {
            mAdapter = new DataBindingAdapter(R.layout.item_labor_deta, BR.record, LaborRecord.class);
        } else if (recordType == Constants.ARCHIVE_SUBTYPE_ADVICE) {
            mAdapter = new DataBindingAdapter(R.layout.item_advice_deta, BR.record, AdviceRecord.class);
        } else if (recordType == Constants.ARCHIVE_SUBTYPE_DRUG) {
            mAdapter = new DataBindingAdapter(R.layout.item_drug_deta, BR.record, DrugRecord.class);
        } else {
            // Type 200; an unknown type lists no rows (onLoad), so any row layout does for it.
            mAdapter = new DataBindingAdapter(R.layout.item_arch_testitem, BR.record, LaborRecord.class);
        }
        // For image records, one adapter bound to the "attachurl" key replaces whichever adapter
        // the record type picked, and onItemClick reads that same key.
        if (dataStyle == 2) {
            mAdapter = new DataBindingAdapter(R.layout.item_arch_image, BR.image, "attachurl");
        }
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {
        if (json.get("datastyle").getAsInt() == 2) {
            // Only the image loader's disk cache is checked, so if the image was never cached, get
            // gives null and the click does nothing. Rows of other styles ignore clicks.
            String url = JsonUtil.getString(mAdapter.getItem(position), "attachurl");
            File file = AppContext.getImageLoader().getDiskCache().get(url);
            if (file != null) {
                UIHelper.showImagePreview(getActivity(), file.getAbsolutePath());
            }
        }
    }
}
