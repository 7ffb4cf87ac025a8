/*
 * Shows the user's collected articles in one swipeable tab per category fetched from the server,
 * plus a fixed last tab for pushed subjects. initView starts the category request, and its
 * callback builds the pager adapter whether the request succeeds or fails. The adapter creates one
 * FragmentKnowList per SuggClass and records whichever page is in front. Pull-to-refresh is
 * forwarded to that page only, and the spinner stops when the page reports completion or when no
 * page exists yet. The header link opens KnBaseActivity.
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
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SuggClass;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.mine.FragmentKnowList;
import com.fenlatro.doctor.ui.mine.KnBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KnowCollectListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.viewPager)
    protected ViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;
    @InjectView(R.id.id_swipe_ly)
    protected SwipeRefreshLayout swipeLayout;
    private TabFragmentPagerAdapter mFragmentAdapter;
    /**
     * Filled by initTabs and handed to the pager adapter by reference; it is only appended to, so
     * initTabs relies on running once per activity.
     */
    private List<SuggClass> tabs = new ArrayList<>();

    public static void startAty(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, KnowCollectListActivity.class);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.activity_kn_base);
    }

    @Override
    protected void initView() {
        this.setActionBar(R.string.my_collect);
        // The shared activity_kn_base layout has a query button that this screen hides.
        this.findViewById(R.id.btn_query).setVisibility(View.GONE);
        this.initTabs();
        swipeLayout.setOnRefreshListener(this);
    }

    private void initTabs() {
        Map<String, String> params = new HashMap<>();
        // Unlike FragmentArticleTypeList outside collect mode, no qtype is sent here.
        params.put("uid", AppContext.context().getLoginUser().getDuid());

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonArray>> call = service.getArticleType(params);
        call.enqueue(new Callback<RespEntity<JsonArray>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonArray>> call, Response<RespEntity<JsonArray>> response) {
                // error_code is not checked here, so an error reply's response_params, if any,
                // still becomes tabs.
                if (response.isSuccessful() && response.body() != null) {
                    JsonArray array = response.body().getResponse_params();
                    // A reply without response_params adds no tabs; each element must be a JSON
                    // object.
                    for (int i = 0; array != null && i < array.size(); i++) {
                        JsonObject json = array.get(i).getAsJsonObject();
                        SuggClass sugg = new Gson().fromJson(json, SuggClass.class);
                        tabs.add(sugg);
                    }

                }

                // The pushed-subjects tab (code 0, type 1) is appended last, so the pager has at
                // least one page even after a failed request.
                SuggClass suggClass = new SuggClass();
                suggClass.setCode(0);
                suggClass.setTitle("推送专题");
                suggClass.setKeywords("推送专题");
                suggClass.setType(1);
                tabs.add(suggClass);

                mFragmentAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
                mFragmentAdapter.setmData(tabs);
                mViewPager.setAdapter(mFragmentAdapter);
                // With the limit equal to the page count, every tab's fragment stays alive once
                // created; for example, 5 categories plus the fixed tab give a limit of 6.
                mViewPager.setOffscreenPageLimit(tabs.size());
                mViewPager.setCurrentItem(0);
                mTabLayout.setupWithViewPager(mViewPager);

                // setupWithViewPager created one tab per page, matching tabs.size(), so getTabAt
                // returns a tab for each index.
                for (int i = 0; i < tabs.size(); i++) {
                    final TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    tab.setText(tabs.get(i).getTitle());
                }
            }

            @Override
            public void onFailure(Call<RespEntity<JsonArray>> call, Throwable t) {
                // A failure is routed through onResponse with a null body, so the fixed tab and
                // the pager are still set up.
                onResponse(call, Response.<RespEntity<JsonArray>>success(null));
            }
        });


    }

    @OnClick(R.id.tv_know_repo)
    protected void showKnowRepo() {
        KnBaseActivity.startAty(this);
    }


    @Override
    public void onRefresh() {
        // Tabs may not be loaded yet (or loading failed)
        if (this.mFragmentAdapter == null || this.mFragmentAdapter.currFragment == null) {
            swipeLayout.setRefreshing(false);
            return;
        }
        FragmentKnowList frag = this.mFragmentAdapter.currFragment;
        frag.onRefresh();
        // Any earlier listener on this page is cleared and replaced, so only this refresh's
        // callback stops the spinner.
        frag.setRefreshDataListener(null);
        frag.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String msg) {
                swipeLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Pager adapter over the shared tab list; its pages are FragmentKnowList instances created on
     * demand and cached by FragmentPagerAdapter.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<SuggClass> mData;

        public FragmentKnowList currFragment;

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentKnowList fragment = null;
            if (mData != null) {
                fragment = FragmentKnowList.newInstance(mData.get(position), Constants.USER_SHOW_ARTICLE);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData == null ? "" : mData.get(position).getTitle();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this for the page in front, so currFragment follows the visible tab;
            // the cast holds because getItem creates only FragmentKnowList pages.
            currFragment = (FragmentKnowList) object;
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Stores the list by reference rather than copying it.
         */
        public void setmData(List<SuggClass> mData) {
            this.mData = mData;
        }
    }
}
