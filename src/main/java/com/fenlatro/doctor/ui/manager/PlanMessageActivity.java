/*
 * Shows two FragmentPlanMsgList pages, patient feedback and reminders, in a tabbed ViewPager with
 * a pull-to-refresh header and a filter label. The adapter records the page on screen in
 * currFragment. The pull handler, the filter sheet and refreshing all act on that page only. Each
 * tab keeps its own filter index in tab1_type or tab2_type, so the label is restored when the tab
 * is selected again. The hospital flag from the launch intent is passed to both pages.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.plan.FragmentPlanMsgList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Arrays;
import java.util.List;

public class PlanMessageActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    /**
     * The number of labels sets both the page count and the offscreen page limit.
     */
    private static final String[] tabs = {"患者反馈", "提醒列表"};
    private TabFragmentPagerAdapter mFragmentAdapter;


    @InjectView(R.id.viewPager)
    protected ViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;

    @InjectView(R.id.tv_class)
    TextView mTvClass;

    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    /**
     * The sheet's button index is both the label shown and the key onOtherButtonClick maps to a
     * qtype1 value.
     */
    private String[] menu_titles = {"全部", "知识库文章", "@患者", "@我"};

    public static void startAty(Context c,int ishos) {
        Intent intent = new Intent(c, PlanMessageActivity.class);
        intent.putExtra("ishos",ishos);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_plan_tips);
    }

    /**
     * Indexes into menu_titles of the filter last chosen on the first and second tab, starting at
     * 0, the first entry.
     */
    private int tab1_type = 0;
    private int tab2_type = 0;
    /**
     * Read from the "ishos" extra in initView and passed to both pages when the adapter creates
     * them.
     */
    private int ishos=0;

    @Override
    protected void initView() {
        setActionBar("信息交流");

        ishos=getIntent().getIntExtra("ishos",0);

        initTabs();
        initHeaderView();
    }

    private void initTabs() {
        mFragmentAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), this);
        mFragmentAdapter.setmData(Arrays.asList(tabs));

        mViewPager.setAdapter(mFragmentAdapter);
        // With the limit equal to the tab count, both pages stay alive, so each keeps its filter
        // and list while the other tab is shown.
        mViewPager.setOffscreenPageLimit(tabs.length);
        mViewPager.setCurrentItem(0);
        // setupWithViewPager builds the tabs from the adapter, and the loop then sets each tab's
        // text from tabs.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(tabs[i]);
        }

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Restores the label saved for the selected tab and moves the pager to it; for
                // example, picking "@我" (index 3) on tab 0, leaving and coming back shows that
                // label again.
                if (tab.getPosition() == 0) {
                    mTvClass.setText(menu_titles[tab1_type]);

                    mViewPager.setCurrentItem(0);
                } else if (tab.getPosition() == 1) {
                    mTvClass.setText(menu_titles[tab2_type]);
                    mViewPager.setCurrentItem(1);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    protected void initHeaderView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the visible page's list is scrolled to its
                // top.
                FragmentPlanMsgList frag = mFragmentAdapter.currFragment;
                return frag.isScrollTop();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 500 ms the visible page reloads. The listener it gets ends the header's
                // refreshing state when that page reports completion. The null call first drops
                // any listener left from an earlier pull.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentPlanMsgList frag = mFragmentAdapter.currFragment;
                        frag.onRefresh();
                        frag.setRefreshDataListener(null);
                        frag.setRefreshDataListener(new OnRefreshDataListener() {
                            @Override
                            public void onRefreshComplete(String msg) {
                                mPtrFrame.refreshComplete();
                            }
                        });
                    }
                }, 500);
            }
        });
    }

    @OnClick(R.id.tv_class)
    protected void onSelectClass() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(PlanMessageActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menu_titles)
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        mTvClass.setText(menu_titles[index]);

        // Sets the query type on the visible page only, mapping button 0 to 0, 1 to 3, 2 to 200
        // and 3 to 209; the other tab's page keeps its own type.
        switch (index) {
            case 0:
                mFragmentAdapter.currFragment.setQtype1(0);
                break;
            case 1:
                mFragmentAdapter.currFragment.setQtype1(3);
                break;
            case 2:
                mFragmentAdapter.currFragment.setQtype1(200);
                break;
            case 3:
                mFragmentAdapter.currFragment.setQtype1(209);
                break;
        }

        // remember the chosen filter per tab
        if (mTabLayout.getSelectedTabPosition() == 0) {
            tab1_type = index;
        } else if (mTabLayout.getSelectedTabPosition() == 1) {
            tab2_type = index;
        }

    }

    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * The page on screen, set in setPrimaryItem; it is null until the pager first sets a
         * primary item.
         */
        public FragmentPlanMsgList currFragment;

        private Context context;
        private List<String> mData;

        public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds a page of type 2 and any other position a page of type 1, both
            // with the hospital flag.
            return mData == null ? null : position == 0 ?
                    FragmentPlanMsgList.newInstance(2, "", ishos)
                    : FragmentPlanMsgList.newInstance(1, "", ishos);
        }

        @Override
        public int getCount() {
            // Zero pages until setmData is called, which initTabs does before attaching the
            // adapter.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData == null ? "" : mData.get(position) == null ? null : mData.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded on every primary-item change, so the pull handler and the filter sheet
            // reach the page currently in view.
            currFragment = (FragmentPlanMsgList) object;
            super.setPrimaryItem(container, position, object);
        }

        public void setmData(List<String> mData) {
            this.mData = mData;
        }
    }


}
