/*
 * Shows a screen of statistics tabs whose list comes from the server. Startup fetches the
 * permitted tabs for the logged-in user's duid asynchronously, parses the JSON array into
 * StatisticalTab objects, and only then builds the tabs and a pager with one FragmentStatistial
 * page per entry. The list field is shared with the inner adapter, which reads it for count, title
 * and page.
 */
package com.fenlatro.doctor.ui.statistics;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.StatisticalTab;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.widget.PageEnableViewPager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatisticalAnalysisActivity extends BaseActivity {


    @InjectView(R.id.viewPager)
    protected PageEnableViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;
    /**
     * Null until a successful response arrives; the adapter is only created after it is set.
     */
    List<StatisticalTab> tabList;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_statistical);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.statistical_analysis);
    }

    @Override
    protected void initData() {
        super.initData();
        onLoadTabMenu();
    }

    private void onLoadTabMenu() {
        String duid = AppContext.context().getLoginUser().getDuid();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonArray>> call = service.workLoadAuth(duid);
        call.enqueue(new Callback<RespEntity<JsonArray>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonArray>> call, Response<RespEntity<JsonArray>> response) {
                if (response.isSuccessful()) {
                    // response_params holds the array of tab descriptors, converted below through
                    // a TypeToken so Gson keeps the element type.
                    JsonArray array = response.body().getResponse_params();
                    tabList = new Gson().fromJson(array, new TypeToken<List<StatisticalTab>>() {
                    }.getType());
                    initTabMenu();
                } else {
                    // On an HTTP error status or a network failure only a toast is shown and no
                    // tabs are built.
                    UIHelper.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity<JsonArray>> call, Throwable t) {
                UIHelper.showToast(t.toString());
            }
        });
    }

    private void initTabMenu() {
        // With an empty list nothing is added and the pager keeps no adapter.
        if (tabList.size() != 0) {
            mViewPager.setOffscreenPageLimit(0);
            for (StatisticalTab tab : tabList) {
                mTabLayout.addTab(mTabLayout.newTab().setText(tab.getTitle()));
            }
            MyFragmnetPagerAdapter adapter = new MyFragmnetPagerAdapter(getSupportFragmentManager(), this);
            mViewPager.setAdapter(adapter);
            // Links tab clicks and page swipes; tab titles then come from getPageTitle, which
            // matches the titles added above.
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    /**
     * Pages map one to one onto tabList by index, for example position 2 gets the third tab's
     * fragment and title.
     */
    class MyFragmnetPagerAdapter extends FragmentPagerAdapter {

        private Context context;


        public MyFragmnetPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentStatistial.newInstance(tabList.get(position));
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).getTitle();
        }

    }

}
