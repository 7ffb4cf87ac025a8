/*
 * Hosts a FragmentPlanMsgList inside a pull-to-refresh frame and lets the user filter it through
 * an action sheet. initView uses the intent extras to choose how the fragment is built and sets
 * the title. The frame is wired so that a pull asks the fragment to reload, and the fragment's
 * refresh listener ends the pull animation. The fragment field is shared by the refresh handler
 * and the sheet callback, so both need initView to have set it. Picking a sheet entry turns its
 * index into a query type for setQtype.
 */
package com.fenlatro.doctor.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 提醒界面
 */
public class PlanTipsActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    FragmentPlanMsgList fragment;

    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    @InjectView(R.id.tv_class)
    TextView mTvClass;

    /**
     * The order of these titles matches the cases in onOtherButtonClick, so reordering them
     * changes which query type each label sends.
     */
    private String[] menu_titles = {"全部", "随访信息", "知识库文章", "@患者", "@我"};

    /**
     * Opens the reminder list for one patient, with the username as the title when it is
     * non-empty.
     */
    public static void startAty(Context context, String uid, String username) {
        Intent intent = new Intent(context, PlanTipsActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("username", username);
        context.startActivity(intent);
    }

    /**
     * x is not read; it only gives this overload a signature distinct from the uid/username one.
     */
    public static void startAty(Context context, String msguuid, String msgpuuid, int x) {
        Intent intent = new Intent(context, PlanTipsActivity.class);
        intent.putExtra("msguuid", msguuid);
        intent.putExtra("msgpuuid", msgpuuid);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_tips);
    }

    @Override
    protected void initView() {
        super.initView();
        String uid = getIntent().getStringExtra("uid");
        String username = getIntent().getStringExtra("username");
        String msguuid = getIntent().getStringExtra("msguuid");
        String msgpuuid = getIntent().getStringExtra("msgpuuid");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // This title can be replaced just below when msguuid is present.
        if (!TextUtils.isEmpty(username)){
            setActionBar(username);
        } else {
            setActionBar(R.string.visit_remind);
        }

        // A non-empty msguuid switches to related-messages mode: the title is replaced, the filter
        // label is hidden and the fragment is built from the two message ids. Otherwise the
        // fragment is built from uid.
        if(!TextUtils.isEmpty(msguuid)) {
            setActionBar("相关消息列表");
            mTvClass.setVisibility(View.GONE);
            fragment = FragmentPlanMsgList.newInstance(msguuid, msgpuuid);
        } else {
            fragment = FragmentPlanMsgList.newInstance(1, uid, 0);
        }

        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();

        // When the fragment reports that its reload has finished, refreshComplete ends the pull
        // indicator started in initHeaderView.
        fragment.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String s) {
                mPtrFrame.refreshComplete();
            }
        });

        initHeaderView();
    }

    protected void initHeaderView() {
        // The "last updated" time shown in the header is kept per this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the fragment's list is at its top, so dragging
                // mid-list scrolls instead.
                return fragment.isScrollTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // fragment.onRefresh runs 500 ms later on the frame's UI thread rather than at
                // once.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.onRefresh();
                    }
                }, 500);
            }

        });
    }

    @OnClick(R.id.tv_class)
    protected void onSelectClass() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menu_titles)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    /**
     * Dismissing or cancelling the sheet leaves the current filter and label unchanged.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // index follows menu_titles, so the label and the case stay in step; for example index 3
        // shows "@患者" and sets query type 200.
        mTvClass.setText(menu_titles[index]);
        switch (index) {
            //全部
            case 0:
                fragment.setQtype(1);
                break;

            //随访信息
            case 1:
                fragment.setQtype(2);
                break;

            //知识库文章
            case 2:
                fragment.setQtype(3);
                break;

            //@患者
            case 3:
                fragment.setQtype(200);
                break;

            //@我
            case 4:
                fragment.setQtype(209);
                break;

            default:break;
        }
    }

}
