/*
 * Knowledge-base screen with tabs in a ViewPager. initTabs loads the article types, one tab each.
 * showTabs then adds the subjects tab and attaches the pager adapter, and it runs even when the
 * types fail to load. Each keyword search adds a tab at the end. The pager adapter records which
 * page is on screen in currFragment. A swipe-to-refresh pulls only that page, and the spinner
 * stops when the page reports it has finished loading.
 */
package com.fenlatro.doctor.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SuggClass;
import com.fenlatro.doctor.model.SuggClassList;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.know.KnowSubjectListActivity;
import com.fenlatro.doctor.ui.viewholder.KSubjectViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The knowledge base: one tab of articles per system article type (qtype 0, by the type's keywords),
 * a tab of all subjects (the ones the doctor follows are marked) and, for each query, a tab of the
 * articles found.
 */
public class KnBaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private SwipeRefreshLayout swipeLayout;
    private TabFragmentPagerAdapter mFragmentAdapter;
    /**
     * Order gives the tab positions: article types first, then the subjects tab, then one tab per
     * search in the order they were made.
     */
    private List<SuggClass> tabs = new ArrayList<>();
    /**
     * Recognised in getItem by identity, not by title, so a search for the same word gets an
     * article tab.
     */
    private SuggClass subjectsTab;

    public static void startAty(Context c) {
        c.startActivity(new Intent(c, KnBaseActivity.class));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_kn_base);
    }

    @Override
    protected void initView() {
        setActionBar("知识库");
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        findViewById(R.id.tv_know_repo).setVisibility(View.GONE);
        findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQueryDialog();
            }
        });
        swipeLayout.setOnRefreshListener(this);
        // Tabs appear only once the article types answer. Until then mFragmentAdapter is null, and
        // refresh and search do nothing.
        initTabs();
    }

    private void initTabs() {
        Map<String, String> params = new HashMap<>();
        // The article types are asked for with the signed-in doctor's duid as "uid", together with
        // qtype "0".
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        params.put("qtype", "0");
        ApiService service = RestClient.createService(ApiService.class);
        service.getArticleType(params).enqueue(new RespHandler<JsonArray>() {
            @Override
            public void onSucceed(RespEntity<JsonArray> r) {
                JsonArray array = r.getResponse_params();
                // Each element is parsed into its own SuggClass. A null array adds no tabs.
                for (int i = 0; array != null && i < array.size(); i++) {
                    tabs.add(new Gson().fromJson(array.get(i), SuggClass.class));
                }
                showTabs();
            }

            @Override
            public void onFailed(RespEntity<JsonArray> r) {
                UIHelper.showToast(r.getError_msg());
                // On failure the screen still shows the subjects tab alone.
                showTabs();
            }
        });
    }

    /**
     * The subjects tab comes after the article types, whether or not they could be loaded.
     */
    private void showTabs() {
        // A new object each call, so getItem matches only this instance.
        subjectsTab = new SuggClass();
        subjectsTab.setTitle("专题");
        tabs.add(subjectsTab);

        mFragmentAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        // Keeps every tab existing at this point loaded. For example, 4 types plus subjects gives
        // a limit of 5, so switching between them does not reload. Search tabs are added later,
        // after this count is set.
        mViewPager.setOffscreenPageLimit(tabs.size());
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Asks for a keyword and opens a tab with the articles found for it.
     */
    private void showQueryDialog() {
        View inputView = LayoutInflater.from(this).inflate(R.layout.alert_input_layout, null);
        final EditText edtKeyword = (EditText) inputView.findViewById(R.id.edt_input);
        edtKeyword.setHint("输入关键词");
        // The dialog's positive button gets its own click handling below.
        final AlertDialog alertDialog = DialogUtils.getConfirmDialog(this, "查询文章", null).setView(inputView).create();
        alertDialog.show();
        // getButton works only after show. This listener replaces the button's default one, which
        // would close the dialog, so an empty keyword shows a toast and the dialog stays open.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = edtKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    UIHelper.showToast("请输入关键词");
                    return;
                }
                alertDialog.dismiss();
                // Before showTabs has run there is no pager adapter, so the keyword is dropped.
                if (mFragmentAdapter == null) {
                    return;
                }
                SuggClass query = new SuggClass();
                query.setTitle(keyword);
                query.setKeywords(keyword);
                // The keyword is both the tab title and the search keywords passed to
                // FragmentKnowList.
                tabs.add(query);
                // Existing pages keep their positions, so only the new last page gets built
                // through getItem.
                mFragmentAdapter.notifyDataSetChanged();
                // Moves to the new tab, which is at the end of the list.
                mViewPager.setCurrentItem(tabs.size() - 1);
            }
        });
    }

    @Override
    public void onRefresh() {
        // If no page is on screen yet, the spinner is turned off right away, so it does not keep
        // spinning.
        if (mFragmentAdapter == null || mFragmentAdapter.currFragment == null) {
            swipeLayout.setRefreshing(false);
            return;
        }
        BaseRecyViewFragment frag = mFragmentAdapter.currFragment;
        // Set again on each pull, so the spinner stops when this page's load finishes, whether it
        // succeeds or fails.
        frag.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String msg) {
                swipeLayout.setRefreshing(false);
            }
        });
        frag.onRefresh();
    }

    /**
     * Builds the page for each tab from tabs and records which page is on screen.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * The page on screen, which a pull refreshes.
         */
        BaseRecyViewFragment currFragment;

        TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SuggClass tab = tabs.get(position);
            // Identity comparison: only the instance made in showTabs is the subjects tab.
            if (tab == subjectsTab) {
                return new SubjectListFragment();
            }
            // Every other tab, type or search, lists the articles that match its keywords.
            return FragmentKnowList.newInstance(tab.getKeywords());
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Called by ViewPager whenever the shown page changes, so currFragment follows the tab
            // the user sees.
            currFragment = (BaseRecyViewFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * All subjects of the knowledge base as tiles; a tile opens the subject's articles.
     */
    public static class SubjectListFragment extends BaseRecyViewFragment {

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_recycler_view;
        }

        @Override
        protected void setLayoutManager() {
            // Three tiles per row.
            layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        protected void setAdapter() {
            // Anonymous adapter: every row is a subject tile, and taps go to
            // itemOptionClickListener, which setAdapter points at this fragment.
            mAdapter = new BaseRecyViewAdapter() {
                @Override
                protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                    View view = inflater.inflate(R.layout.item_know_subject, viewGroup, false);
                    // inflater is set by onCreateViewHolder before this runs.
                    KSubjectViewHolder holder = new KSubjectViewHolder(view, 0);
                    holder.setItemClickListener(itemOptionClickListener);
                    return holder;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((KSubjectViewHolder) holder).setViewData((SuggClassList.SuggEntity) getItem(position));
                }
            };
            mAdapter.setItemOptionClickListener(this);
            recyclerView.setAdapter(mAdapter);
        }

        @Override
        protected void initData() {
            onRefresh();
        }

        /**
         * Asked without the doctor's uid, the server lists every subject; the list comes whole, so
         * there is no next page.
         */
        @Override
        protected void onLoad(int pageNum, int limit) {
            // Scrolling to the end asks for page 1. The empty answer sets hasMore to false, so no
            // further pages are requested.
            if (pageNum > 0) {
                onSuccess(new ArrayList<SuggClassList.SuggEntity>());
                return;
            }
            ApiService service = RestClient.createService(ApiService.class);
            // An empty map means no uid is sent.
            service.getKnowSubjetcts(new HashMap<String, String>()).enqueue(new RespHandler<JsonArray>() {
                @Override
                public void onSucceed(RespEntity<JsonArray> r) {
                    List<SuggClassList.SuggEntity> list = new ArrayList<>();
                    JsonArray array = r.getResponse_params();
                    for (int i = 0; array != null && i < array.size(); i++) {
                        JsonObject json = array.get(i).getAsJsonObject();
                        SuggClassList.SuggEntity subject = new SuggClassList.SuggEntity();
                        // Each JSON object is copied field by field, and its "title" becomes the
                        // subject's name.
                        subject.setCode(JsonUtil.getInt(json, "code"));
                        subject.setName(JsonUtil.getString(json, "title"));
                        subject.setImgurl(JsonUtil.getString(json, "imgurl"));
                        subject.setHorizontal_img_url(JsonUtil.getString(json, "horizontal_img_url"));
                        list.add(subject);
                    }
                    onSuccess(list);
                }

                @Override
                public void onFailed(RespEntity<JsonArray> r) {
                    onFail(r.getError_msg());
                }
            });
        }

        @Override
        public void onItemClick(int position, View view) {
            // getItem gives null for a position outside the list, and then nothing opens.
            SuggClassList.SuggEntity subject = mAdapter.getItem(position);
            if (subject != null) {
                KnowSubjectListActivity.startAty(getActivity(), subject.getName(), subject.getCode());
            }
        }
    }
}
