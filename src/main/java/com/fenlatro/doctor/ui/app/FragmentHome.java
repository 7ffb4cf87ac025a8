/*
 * Home screen fragment that can install its toolbar as the activity's action bar and embeds a
 * patient home child fragment in fl_container. As the patient total listener, it writes the count
 * into the toolbar title. The add image opens a dialog for a phone number, which is posted to
 * addWaremate together with the logged-in user's duid and hosid. The stat image opens the
 * statistics screen.
 */
package com.fenlatro.doctor.ui.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseFragment;
import com.fenlatro.doctor.ui.patient.FragmentPatientHome;
import com.fenlatro.doctor.ui.patient.OnPatientTotalListener;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
public class FragmentHome extends BaseFragment implements OnPatientTotalListener {

    /**
     * 导航的类型
     */
    public static final String ARG_NAV = "ARG_NAV";

    public static final String TAG = FragmentHome.class.getSimpleName();

    /**
     * Read from ARG_NAV in initView. When the arguments are absent it stays 0, so the activity's
     * action bar is left untouched.
     */
    private int mType;//导航的模式（1 时使用 toolbar 作为 ActionBar）

    /**
     * Assigned in initView in every mode so setPatientTotal can reach the title. It is null if the
     * layout has no toolbar.
     */
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(ARG_NAV);
            if (mType == 1) {
                initActionBar(view);
            }
        }

        // Looked up again here because initActionBar only runs in mode 1. Without this lookup, the
        // title would not update in other modes.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        //加入病友首页
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The empty string and -1 are fixed arguments. replace drops any fragment already in
        // fl_container.
        FragmentPatientHome patientHome = FragmentPatientHome.newInstance("", -1);
        transaction.replace(R.id.fl_container, patientHome);
        transaction.commit();
    }

    private void initActionBar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            AppCompatActivity appAty = (AppCompatActivity) getActivity();
            appAty.setSupportActionBar(toolbar);
            ActionBar mActionBar = appAty.getSupportActionBar();
            // Shows the up arrow and hides the default title, leaving toolbar_title as the visible
            // title.
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void setPatientTotal(int total) {
        // For example, a total of 12 sets the title to 我的病友(12). It does nothing before initView
        // or if either view is missing.
        if (toolbar != null) {
            TextView mTvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (mTvTitle != null) {
                mTvTitle.setText("我的病友(" + total + ")");
            }
        }
    }

    @OnClick(R.id.img_stat)
    protected void onViewStatClick(View view) {
        UIHelper.showStatAty(getActivity());
    }

    @OnClick(R.id.img_add)
    protected void onAddPatientClick() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_input_layout, null);
        final EditText edt_phone = (EditText) view.findViewById(R.id.edt_input);
        edt_phone.setHint("输入患者注册手机号");

        AlertDialog.Builder builder = DialogUtils.getConfirmDialog(getActivity(), "关联患者", null);
        final AlertDialog alertDialog = builder.setView(view).create();
        alertDialog.show();

        // The listener is set after show() because getButton returns null before the dialog is
        // shown. Replacing it stops the automatic dismiss, so empty input keeps the dialog open.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edt_phone.getText())) {
                    UIHelper.showToast("请输入手机号");
                    return;
                } else {
                    alertDialog.dismiss();
                }

                //请求接口
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("duid", AppContext.context().getLoginUser().getDuid());
                params.put("hosid", AppContext.context().getLoginUser().getHosid());
                // The number is sent as typed and is only checked for emptiness.
                params.put("mobilephone", edt_phone.getText().toString());
                ApiService service = RestClient.createService(ApiService.class);
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, so the toast in onSucceed can touch the UI.
                service.addWaremate(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RespSubscriber(getActivity(), true) {
                            @Override
                            public void onSucceed(Object response, String message) {
                                UIHelper.showToast(message);
                            }
                        });
            }
        });
    }
}
