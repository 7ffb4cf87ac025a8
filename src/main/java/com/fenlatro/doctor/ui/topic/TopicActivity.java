/*
 * Shows topics in three swipeable tabs, with a pull-to-refresh frame over them that reloads
 * whichever tab is visible. initTabs builds the pager adapter and links the tab strip to the
 * pager. The adapter records the visible page in currFragment each time setPrimaryItem is called.
 * The refresh handler set up in initHeaderView reads that field on every pull, so refresh always
 * acts on the current tab. The query button opens the topic search screen.
 */
package com.fenlatro.doctor.ui.topic;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Arrays;
import java.util.List;

public class TopicActivity extends BaseActivity {
    @InjectView(R.id.viewPager)
    protected ViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;
    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;
    /**
     * Tab titles; their order must match the positions handled in getItem (0 hot, 1 all, 2
     * categories).
     */
    private static final String[] tabs = {"热门话题", "全部话题", "话题分类"};
    private TabFragmentPagerAdapter mFragmentAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_plan_tips);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.menu_topics);
        initTabs();
        // In the fragment_plan_tips layout, hide the tv_class view and show btn_query.
        findViewById(R.id.tv_class).setVisibility(View.GONE);
        findViewById(R.id.btn_query).setVisibility(View.VISIBLE);
        initHeaderView();
    }

    protected void initHeaderView() {
        // Passes this activity as the key for the last update time shown in the pull-to-refresh
        // header.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                BaseRecyViewFragment baseRecyFrag = mFragmentAdapter.currFragment;
                // Refresh may start only once a page has been made primary and that page reports
                // it is scrolled to the top; before the first setPrimaryItem call, currFragment is
                // null and pulling does nothing.
                return baseRecyFrag == null ? false : baseRecyFrag.isScrollTop();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 500 ms after the pull starts, then asks the current fragment to reload its
                // data.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseRecyViewFragment baseRecyFrag = mFragmentAdapter.currFragment;
                        if (baseRecyFrag != null) {
                            baseRecyFrag.setRefreshDataListener(null);
                            // The new listener ends the header's refreshing state once the
                            // fragment reports completion, whether or not an error string is
                            // passed.
                            baseRecyFrag.setRefreshDataListener(new OnRefreshDataListener() {
                                @Override
                                public void onRefreshComplete(String error) {
                                    mPtrFrame.refreshComplete();
                                }
                            });
                        }
                        baseRecyFrag.onRefresh();
                    }
                }, 500);
            }
        });
    }

    private void initTabs() {
        mFragmentAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), this);
        mFragmentAdapter.setmData(Arrays.asList(tabs));
        mViewPager.setAdapter(mFragmentAdapter);
        // With a limit of 3, which is the tab count, every page stays alive while swiping, so
        // switching tabs does not rebuild any fragment.
        mViewPager.setOffscreenPageLimit(tabs.length);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
        // Sets each tab's text from tabs by index, which gives the same strings getPageTitle
        // returns.
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(tabs[i]);
        }
    }

    @OnClick(R.id.btn_query)
    protected void onQueryClick() {
        SearchTopicActivity.startAty(this);
    }

    class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private List<String> mData;
        public BaseRecyViewFragment currFragment;

        public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            BaseRecyViewFragment fragment = null;
            if (mData != null) {
                if (position == 0) {
                    fragment = FragmentTopicList.newInstance(Constants.TOPIC_TYPE_LIST_BY_HOT);
                } else if (position == 1) {
                    fragment = FragmentTopicList.newInstance(Constants.TOPIC_TYPE_LIST_ALL);
                } else if (position == 2) {
                    fragment = new FragmentTopicBarList();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows the title list, so it is 0 until setmData is called and 3 with
            // the tabs array.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData == null ? "" : mData.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Every page that getItem builds is a BaseRecyViewFragment, so this cast holds for
            // them. The refresh handler relies on this field to know which tab to reload.
            currFragment = (BaseRecyViewFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public void setmData(List<String> mData) {
            this.mData = mData;
        }
    }
}
