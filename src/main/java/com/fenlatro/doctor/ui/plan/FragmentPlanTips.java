/*
 * Shows two tabs in a ViewPager, each page a FragmentPlanMsgList, under a pull-to-refresh header
 * and a label that opens an action sheet for filtering. initView builds the pager and tabs first,
 * then the refresh header. The adapter records the page on screen in currFragment, and both the
 * refresh handler and the filter handler act on that page. The filter index chosen on each tab is
 * kept in tab1_type or tab2_type, so the label can show it again when the user switches tabs.
 */
package com.fenlatro.doctor.ui.plan;

import android.content.Context;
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
import com.fenlatro.doctor.ui.base.BaseFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Arrays;
import java.util.List;

public class FragmentPlanTips extends BaseFragment implements ActionSheet.ActionSheetListener{

    private TabFragmentPagerAdapter mFragmentAdapter;
    /**
     * The tab order matters: position 0 and position 1 map to the two pages that getItem creates,
     * and the array length sets the page count.
     */
    private static final String[] tabs={"患者反馈","提醒列表"};
    /**
     * Indices 0 to 3 match the cases in onOtherButtonClick and are the values stored in tab1_type
     * and tab2_type.
     */
    private String[] menu_titles={"全部","知识库文章","@患者","@我"};
    @InjectView(R.id.viewPager)
    protected ViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;
    @InjectView(R.id.tv_class)
    TextView mTvClass;
    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    // 两个标签页各自选中的筛选项
    private int tab1_type = 0;
    private int tab2_type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_tips;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initTabs();
        initHeaderView();
    }

    private void initTabs(){
        mFragmentAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        // This call must come before setAdapter, because with no data getCount returns 0 and the
        // pager would have no pages.
        mFragmentAdapter.setmData(Arrays.asList(tabs));
        mViewPager.setAdapter(mFragmentAdapter);
        // The limit equals the page count, so both pages stay attached while the user switches
        // between tabs.
        mViewPager.setOffscreenPageLimit(tabs.length);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
        for(int i = 0 ;i<tabs.length;i++){
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(tabs[i]);
        }
        // The listener moves the pager itself with setCurrentItem, so tab taps still change the
        // page.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Sets the label back to the filter last chosen on that tab; for example,
                // tab1_type 2 shows the third menu title.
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
                FragmentPlanMsgList frag = mFragmentAdapter.currFragment;
                return frag.isScrollTop();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 500 ms the current page reloads. Its listener is cleared and then
                // replaced, so only this header's completion callback ends the refresh.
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
        // The theme is set on the activity before the builder is created, so the sheet takes the
        // iOS7 style.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menu_titles)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Each index maps to a query type on the visible page: 0 to 0, 1 to 3, 2 to 200, 3 to 209.
        // For example, choosing the last item sets 209.
        mTvClass.setText(menu_titles[index]);
        switch (index) {
            case 0://全部
                mFragmentAdapter.currFragment.setQtype1(0);
                break;
            case 1://文章
                mFragmentAdapter.currFragment.setQtype1(3);
                break;
            case 2://通知患者
                mFragmentAdapter.currFragment.setQtype1(200);
                break;
            case 3://通知我自己
                mFragmentAdapter.currFragment.setQtype1(209);
                break;
        }
        // The index is saved for the selected tab, so onTabSelected can restore the label text
        // later.
        if (mTabLayout.getSelectedTabPosition() == 0) {
            tab1_type = index;
        } else if (mTabLayout.getSelectedTabPosition() == 1) {
            tab2_type = index;
        }
    }

    /**
     * Builds the pages and their titles from mData. Position 0 gets newInstance(2, "", 0) and
     * every other position gets newInstance(1, "", 0).
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private List<String> mData;

        public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return mData == null ? null
                    : position == 0 ?
                    FragmentPlanMsgList.newInstance(2, "", 0) : FragmentPlanMsgList.newInstance(1, "", 0);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mData == null ?
                    "" : (mData.get(position) == null ? null : mData.get(position));
        }

         /**
          * This stays null until the pager first calls setPrimaryItem, and then it follows the
          * page on screen.
          */
         public FragmentPlanMsgList currFragment;
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast holds because getItem only creates FragmentPlanMsgList pages.
            currFragment = (FragmentPlanMsgList) object;
            super.setPrimaryItem(container, position, object);
        }

        public void setmData(List<String> mData) {
            this.mData = mData;
        }
    }
}
