/*
 * Shows the doctor's follow-up plan templates in a list with sticky section headers, and lets the
 * doctor open a template, delete it, or save it as a system template. onLoad fetches the whole
 * template list and passes it to the base fragment's onSuccess or onFail. A tap fetches the
 * template's detail items and opens the plan message screen with a JSON object holding "intro"
 * (the tapped row) and "detail" (the items). A long press stores the row in selectedPosition and
 * shows an action sheet. Its button leads to showConfirmDialog, which either confirms a delete or
 * asks for a name; both requests reload the list when the server answers with success.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.model.PlanDeta;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.TPlanDeta;
import com.fenlatro.doctor.model.TempPlanList;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.TPlanListAdapter;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersDecoration;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.plan.PatientPlanMsgListActivity;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentFollowUpTpl extends BaseRecyViewFragment
        implements OnListItemLongClickListener, ActionSheet.ActionSheetListener {

    private static final String TAG = "FragmentFollowUpTpl";

    /**
     * Reassigned each time the name dialog is built; the positive-button listener reads it on
     * click, so it always refers to the most recently inflated input.
     */
    private EditText mEdtTplName;
    /**
     * Set by onItemLongClick and read again in onOtherButtonClick, because the action sheet
     * callback receives only the button index, not the row.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new TPlanListAdapter(getActivity(), R.layout.item_tvisit_plan);
        // This fragment takes both taps and long presses, so onItemClick and onItemLongClick
        // receive adapter positions.
        mAdapter.setItemOptionClickListener(this);
        mAdapter.setItemOptionLongClickListener(this);
        recyclerView.setAdapter(mAdapter);

        final StickyRecyclerHeadersDecoration headersDecor;
        // The cast requires the adapter to implement StickyRecyclerHeadersAdapter, otherwise
        // ClassCastException is thrown here.
        headersDecor = new StickyRecyclerHeadersDecoration((StickyRecyclerHeadersAdapter) mAdapter);
        recyclerView.addItemDecoration(headersDecor);

        //Add adapter observer
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The decoration caches header views, so they are invalidated after a full data
                // change to re-render with the new rows; only onChanged is overridden, so range
                // notifications do not invalidate them.
                headersDecor.invalidateHeaders();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // The map stays empty and pageNum and limit are ignored, so every call asks for the full
        // template list.
        Map<String, String> params = new HashMap<>();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<TempPlanList>> call = service.getFollowTplList(params);
        call.enqueue(new RespHandler<TempPlanList>() {
            @Override
            public void onSucceed(RespEntity<TempPlanList> resp) {
                // A null body or null response_params is passed to onSuccess as an empty list
                // rather than reported as a failure.
                if (resp != null && resp.getResponse_params() != null) {
                    onSuccess(resp.getResponse_params().getTpls());
                } else {
                    onSuccess(new ArrayList<TempPlanList.TplsEntity>());
                }
            }

            @Override
            public void onFailed(RespEntity<TempPlanList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        final TempPlanList.TplsEntity tpls = mAdapter.getItem(position);

        Gson gson = new Gson();
        // The tapped row is converted through Gson into a JsonObject of its fields, held final so
        // the callback can place it under "intro".
        final JsonObject intro = gson.fromJson(gson.toJson(tpls), JsonObject.class);
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<TPlanDeta>> call = service.getTPlanDeta(tpls.getTplid());
        call.enqueue(new RespHandler<TPlanDeta>() {
            @Override
            public void onSucceed(RespEntity<TPlanDeta> resp) {
                // With no response_params nothing happens and no screen opens.
                if (resp.getResponse_params() != null) {
                    List<PlanDeta.PlanDetaEntity> list = resp.getResponse_params().getTpls();

                    // The detail entities are turned into a JsonArray the same way, so both parts
                    // of the content object are plain JSON.
                    JsonArray detail = gson.fromJson(gson.toJson(list), JsonArray.class);

                    JsonObject content = new JsonObject();
                    content.add("intro", intro);
                    content.add("detail", detail);

                    PatientPlanMsgListActivity.startAty(getActivity(), content);
                }
            }

            @Override
            public void onFailed(RespEntity<TPlanDeta> resp) {

            }
        });
    }

    @Override
    public void onItemLongClick(int position, View view) {
        selectedPosition = position;
        TempPlanList.TplsEntity tpls = mAdapter.getItem(selectedPosition);

        // The style is set on the host activity before the builder runs so the action sheet picks
        // it up.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消");
        // issys == 1 offers only the delete option and any other value offers only the
        // save-as-system option, so the sheet always has one extra button at index 0.
        if (tpls.getIssys() == 1) {
            builder.setOtherButtonTitles("删除该模板");
        } else {
            builder.setOtherButtonTitles("另存为系统模板");
        }
        builder.setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index is not checked because only one extra button exists; the row comes back
        // through selectedPosition.
        final TempPlanList.TplsEntity tpls = mAdapter.getItem(selectedPosition);
        showConfirmDialog(tpls);
    }

    private void showConfirmDialog(final TempPlanList.TplsEntity tpls) {

        // Same issys test as in onItemLongClick, so the dialog matches the button that was shown.
        if (tpls.getIssys() == 1) {
            DialogUtils.getConfirmDialog(getActivity(), "确认操作",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteTpl(tpls.getTplid());
                        }
                    }).show();
        } else {
            // Inflated without a parent because the view is handed to the dialog through setView.
            View inputView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.alert_input_layout, null);
            mEdtTplName = (EditText) inputView.findViewById(R.id.edt_input);
            mEdtTplName.setText(tpls.getName());
            // Pre-fills the current template name and puts the cursor at its end.
            mEdtTplName.setSelection(tpls.getName().length());

            // Built with no positive listener; the real handler is attached after show().
            final AlertDialog alertDialog = DialogUtils.getConfirmDialog(getActivity(), "请输入系统方案名称", null)
                    .setView(inputView)
                    .create();
            alertDialog.show();

            // getButton returns the button only once the dialog is shown; replacing its click
            // listener keeps the dialog open when the name is empty, since the dialog's own
            // handler would dismiss it.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(mEdtTplName.getText())) {
                        ToastUtil.showMessage("名称不能为空");
                    } else {
                        alertDialog.dismiss();
                        setSysTpl(tpls.getTplid(), mEdtTplName.getText().toString());
                    }
                }
            });
        }
    }


    /**
     * Uses a plain Retrofit Callback: a 2xx response toasts the body's error_msg and reloads, a
     * non-2xx response toasts the HTTP status message, and a network failure toasts NETWORK_ERROR.
     */
    private void deleteTpl(String tplid) {
        Map<String, Object> params = new HashMap<>();
        params.put("tplid", tplid);
        // The logged-in doctor's duid is sent with the template id.
        params.put("duid", AppContext.context().getLoginUser().getDuid());

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.deleteSysTpl(params);
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                if (response.isSuccessful()) {
                    UIHelper.showToast(response.body().getError_msg());
                    onRefresh();
                } else {
                    UIHelper.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                UIHelper.showToast(RespHandler.NETWORK_ERROR);
            }
        });
    }

    /**
     * Same response handling as deleteTpl, with the entered name added to the request; a failure
     * is also logged.
     */
    private void setSysTpl(String tplid, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("tplid", tplid);
        params.put("name", name);
        params.put("duid", AppContext.context().getLoginUser().getDuid());

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.setSysTpl(params);
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                if (response.isSuccessful()) {
                    UIHelper.showToast(response.body().getError_msg());
                    onRefresh();
                } else {
                    UIHelper.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                UIHelper.showToast(RespHandler.NETWORK_ERROR);
            }
        });
    }
}
