/*
 * Shows the detail entries of one follow-up plan as a list. startAty turns the plan's JsonObject
 * into a JSON string under the extra "data", and init parses it back into content. initView then
 * reads content for the title, and initData reads it for the rows it gives the adapter. Both read
 * content and the adapter without null checks, so init must have run first.
 */
package com.fenlatro.doctor.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.ui.adapter.PlanMsgDetaAdapter;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.List;

/**
 * 随访内容
 */
public class PatientPlanMsgListActivity extends BaseActivity {

    @InjectView(R.id.listView)
    protected ListView mListView;

    @InjectView(R.id.tv_complete)
    protected TextView mTvComplete;
    @InjectView(R.id.img_more)
    protected ImageButton mImgMore;

    private PlanMsgDetaAdapter mAdapter;

    private JsonObject content;

    public static void startAty(Context context, JsonObject content) {
        Intent intent = new Intent(context, PatientPlanMsgListActivity.class);
        // The plan travels as a JSON string under the key "data", which init reads back with a
        // fresh Gson.
        intent.putExtra("data", new Gson().toJson(content));
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        String json = getIntent().getStringExtra("data");
        content = new Gson().fromJson(json, JsonObject.class);
        // The completion label and the more button from the shared layout are hidden on this
        // screen.
        mTvComplete.setVisibility(View.GONE);
        mImgMore.setVisibility(View.GONE);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_plan_deta);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title falls back to "随访计划" when "intro" is missing, is not an object, or has a
        // missing or empty name, so {"intro":{"name":""}} also gets the fallback.
        if (content.has("intro") && content.get("intro").isJsonObject()) {
            String name = JsonUtil.getString(content.getAsJsonObject("intro"), "name");
            if(!TextUtils.isEmpty(name)) {
                setActionBar(name);
            } else {
                setActionBar("随访计划");
            }
        } else {
            setActionBar("随访计划");
        }

        // The adapter is created empty here and only receives rows in initData.
        mAdapter = new PlanMsgDetaAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each element of the "detail" array becomes one list row through JsonUtil.fromJson.
        JsonArray jsonArray = content.getAsJsonArray("detail");
        List<JsonObject> data = JsonUtil.fromJson(jsonArray);
        mAdapter.setmData(data);
    }

}
