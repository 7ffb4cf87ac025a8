/*
 * Lists the doctor's plan templates with sticky headers and turns a tapped template into one JSON
 * object. initView reads the mode and builds the list, and initData fetches the logged-in doctor's
 * templates. onItemClick fetches the tapped template's steps and packs them with the template's
 * summary. It then either hands the result to the plan screen or, after confirmation, posts it and
 * closes. Messages and empty states share one tips view through showTips.
 */
package com.fenlatro.doctor.ui.plan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.model.TPlanDeta;
import com.fenlatro.doctor.model.TempPlanList;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.TPlanListAdapter;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersDecoration;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The follow-up plan templates. Opened with Constants.REQ_CODE_FOR_SEND, a tapped template goes to
 * the patient's profile as event 1540 (its name as id, {intro, detail} as content) and the screen
 * closes; otherwise the template's plan opens.
 */
public class TPlanListActivity extends BaseActivity implements OnListItemClickListener {

    private int mMode;
    private TPlanListAdapter mAdapter;
    private TextView mTvTips;

    /**
     * The mode comes from the caller; a missing extra is treated as the send mode.
     */
    public static void startAty(Context context, int mode) {
        Intent intent = new Intent(context, TPlanListActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_recycler_view);
    }

    @Override
    protected void initView() {
        setActionBar("随访计划");
        mMode = getIntent().getIntExtra("mode", Constants.REQ_CODE_FOR_SEND);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TPlanListAdapter(this, R.layout.item_tvisit_plan);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // The observer invalidates the decoration's headers on each data change, so they are
        // worked out again for the new rows after setData.
        final StickyRecyclerHeadersDecoration headersDecor =
                new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("duid", AppContext.context().getLoginUser().getDuid());
        RestClient.createService(ApiService.class).getFollowTplList(params).enqueue(new RespHandler<TempPlanList>() {
            @Override
            public void onSucceed(RespEntity<TempPlanList> resp) {
                // A missing body keeps whatever the adapter already had; the tip then depends only
                // on the resulting count.
                if (resp.getResponse_params() != null) {
                    mAdapter.setData(resp.getResponse_params().getTpls());
                }
                showTips(mAdapter.getItemCount() == 0 ? "还没有随访计划模板" : null);
            }

            @Override
            public void onFailed(RespEntity<TempPlanList> resp) {
                // A failed load shows the server's message in the tips view.
                showTips(resp.getError_msg());
            }
        });
    }

    private void showTips(String msg) {
        mTvTips.setText(msg);
        // null hides the tips view; any text shows it.
        mTvTips.setVisibility(msg == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(int position, View view) {
        final TempPlanList.TplsEntity tpls = mAdapter.getItem(position);
        // A position with no template does nothing, and no request is made.
        if (tpls == null) {
            return;
        }
        showProcessDialog();
        RestClient.createService(ApiService.class).getTPlanDeta(tpls.getTplid()).enqueue(new RespHandler<TPlanDeta>() {
            @Override
            public void onSucceed(RespEntity<TPlanDeta> resp) {
                dismissProcessDialog();
                // Without details, nothing happens beyond closing the dialog.
                if (resp.getResponse_params() == null) {
                    return;
                }
                Gson gson = new Gson();
                final JsonObject content = new JsonObject();
                // Serialising with Gson and parsing the result back turns the template summary and
                // the step list into a JsonObject and a JsonArray, so they can be nested under
                // "intro" and "detail".
                content.add("intro", gson.fromJson(gson.toJson(tpls), JsonObject.class));
                content.add("detail", gson.fromJson(gson.toJson(resp.getResponse_params().getTpls()), JsonArray.class));
                // Outside send mode, the packed plan only opens in PatientPlanMsgListActivity and
                // nothing is posted.
                if (mMode != Constants.REQ_CODE_FOR_SEND) {
                    PatientPlanMsgListActivity.startAty(TPlanListActivity.this, content);
                    return;
                }
                DialogUtils.getConfirmDialog(TPlanListActivity.this, "发送随访计划：" + tpls.getName(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The template's name travels with the content. The screen closes
                                // only after the doctor confirms, and cancelling leaves the list
                                // open.
                                EventBus.getDefault().post(new SendMessageEvent<JsonObject>(tpls.getName(), content, Constants.EVENT_MSG_SEND_PLAN));
                                finish();
                            }
                        }).show();
            }

            @Override
            public void onFailed(RespEntity<TPlanDeta> resp) {
                dismissProcessDialog();
                // A failed detail load shows its message in the tips view.
                showTips(resp.getError_msg());
            }
        });
    }
}
