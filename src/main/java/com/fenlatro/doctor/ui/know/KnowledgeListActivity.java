/*
 * Shows article categories as swipeable tabs, each page an article list for one category. initView
 * reads the launching intent's form and intervene values, then initTabs fetches the categories for
 * the logged-in user. The async callback appends them to tabs, adds a local auto-push tab for the
 * patient form, and only then builds the pager adapter and tab titles. Pull-to-refresh is
 * forwarded to the page the adapter last marked primary, and the spinner stops when that page
 * reports completion. A static reference to a launching chat screen lets onRefreshChatMessage push
 * a message into that screen's list.
 */
package com.fenlatro.doctor.ui.know;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SuggClass;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.mine.KnBaseActivity;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KnowledgeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.viewPager)
    protected ViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;
    @InjectView(R.id.id_swipe_ly)
    protected SwipeRefreshLayout swipeLayout;


    /**
     * Stays null until the category request returns, which onRefresh checks before delegating.
     */
    private TabFragmentPagerAdapter mFragmentAdapter;
    /**
     * Filled once by the category callback and handed to the adapter by reference, so its order is
     * the tab order.
     */
    private List<SuggClass> tabs = new ArrayList<>();
    /**
     * Set only when the caller is a ChattingActivity and cleared when this screen finishes;
     * onRefreshChatMessage relies on it to reach that chat screen.
     */
    private static ChattingActivity chattingActivity;
    int intervene = 0;
    String form = "patient";

    /**
     * 从会话页面选取文章
     *
     * @param form 类型
     */
    public static void startAty(Context c, String form, int intervene) {
        // Only a chat-screen caller is remembered; launching from anywhere else leaves any earlier
        // reference as it was.
        if (c instanceof ChattingActivity) {
            chattingActivity = (ChattingActivity) c;
        }
        Intent intent = new Intent();
        intent.setClass(c, KnowledgeListActivity.class);
        intent.putExtra("intervene", intervene);
        intent.putExtra("form", form);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_kn_base);
    }

    @Override
    protected void initView() {
        setActionBar("患教知识");
        findViewById(R.id.btn_query).setVisibility(View.GONE);
        intervene = getIntent().getIntExtra("intervene", 0);
        // Both values are read before initTabs because every page the adapter creates is built
        // from them.
        form = getIntent().getStringExtra("form");
        initTabs();

        swipeLayout.setOnRefreshListener(this);
    }

    private void initTabs() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        ApiService apiService = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonArray>> call = apiService.getArticleType(params);
        call.enqueue(new Callback<RespEntity<JsonArray>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonArray>> call, Response<RespEntity<JsonArray>> response) {
                // An unsuccessful status, a missing body or a null array all leave tabs without
                // server categories.
                if (response.isSuccessful() && response.body() != null) {
                    JsonArray array = response.body().getResponse_params();
                    for (int i = 0; array != null && i < array.size(); i++) {
                        JsonObject aJson = array.get(i).getAsJsonObject();
                        SuggClass sugg = new Gson().fromJson(aJson, SuggClass.class);
                        tabs.add(sugg);
                    }
                }

                // The patient form gets one extra trailing tab with code 0 and type 1; for
                // example, two server categories give three tabs, the last one the auto-push
                // topic.
                if (form.equals("patient")) {
                    SuggClass suggClass = new SuggClass();
                    suggClass.setCode(0);
                    suggClass.setTitle("自动推送");
                    suggClass.setKeywords("自动推送专题");
                    suggClass.setType(1);
                    tabs.add(suggClass);
                }

                // The adapter is created only here, after tabs is complete, so getCount sees the
                // final size.
                mFragmentAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
                mFragmentAdapter.setmData(tabs);
                mViewPager.setAdapter(mFragmentAdapter);
                // Keeping as many off-screen pages as there are tabs means no page is destroyed
                // while swiping; with four tabs, all four fragments stay alive.
                mViewPager.setOffscreenPageLimit(tabs.size());
                mViewPager.setCurrentItem(0);
                mTabLayout.setupWithViewPager(mViewPager);
                // setupWithViewPager creates one tab per adapter page, so index i matches
                // tabs.get(i) when the titles are set here.
                for (int i = 0; i < tabs.size(); i++) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    tab.setText(tabs.get(i).getTitle());
                }
            }

            // A failure is handled like an unsuccessful response: no server tabs are added.
            @Override
            public void onFailure(Call<RespEntity<JsonArray>> call, Throwable t) {
                // Routing through onResponse still builds the adapter, so the patient form shows
                // at least the auto-push tab after a failure.
                onResponse(call, Response.<RespEntity<JsonArray>>success(null));
            }

        });
    }


    @OnClick(R.id.tv_know_repo)
    protected void showKnowRepo() {
        KnBaseActivity.startAty(this);
    }

    /**
     * Does nothing when no chat screen launched this activity, or when that reference was cleared
     * on finish.
     */
    public void onRefreshChatMessage(ECMessage ecMessage) {
        if (chattingActivity != null) {
            chattingActivity.mChattingFragment.notifyIMessageListView(ecMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is dropped only when the activity is really finishing, not when it
        // is recreated for a configuration change.
        if (isFinishing()) {
            chattingActivity = null;
        }
    }

    @Override
    public void onRefresh() {
        // Tabs may not be loaded yet, or there are none
        if (mFragmentAdapter == null || mFragmentAdapter.currFragment == null) {
            swipeLayout.setRefreshing(false);
            return;
        }
        // currFragment is the page the adapter last made primary, so the refresh targets the
        // visible tab.
        FragmentArticleList frag = mFragmentAdapter.currFragment;
        frag.onRefresh();
        // Clearing and then setting the listener leaves a single completion callback, which stops
        // the spinner whatever key the page reports.
        frag.setRefreshDataListener(null);
        frag.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String fragKey) {
                swipeLayout.setRefreshing(false);
            }
        });
    }

    class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        public FragmentArticleList currFragment;
        private List<SuggClass> mData;

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for positions the FragmentManager does not
            // already hold, so each category page is created once per activity instance.
            return mData == null ? null : FragmentArticleList.newInstance(mData.get(position), form, intervene);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An absent list gives an empty title.
            return mData == null ? "" : mData.get(position).getTitle();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager passes the current page's object, which is the fragment returned by
            // getItem, so the cast holds; recording it lets onRefresh reach the visible page.
            this.currFragment = (FragmentArticleList) object;
            super.setPrimaryItem(container, position, object);
        }

        public void setmData(List<SuggClass> mData) {
            this.mData = mData;
        }
    }
}
