/*
 * Shows one of two lists on the test/check item picker. With type 1 it loads a catalogue from the
 * server; with type 0 it holds the items the user has picked. Code 3 loads the test-item catalogue
 * for the logged-in user's hospital, and code 4 loads the check-item catalogue. Both are turned
 * into CheckTestItem objects with pcode set to that code. Tapping a catalogue row sends the item
 * through the owning activity into the selected pane's insertTestItem, and tapping a selected row
 * removes it. onSearch filters the last loaded catalogue in memory.
 */
package com.fenlatro.doctor.ui.remind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.model.CheckOutItemList;
import com.fenlatro.doctor.model.CheckTestItem;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.TestItemList;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.TestCheckAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FragmentTestCheckList extends BaseRecyViewFragment {

    /**
     * 1 marks the catalogue pane and 0 the selected pane; read back in init, it decides the
     * adapter mode, what a click does and whether onLoad fetches anything.
     */
    private int mType;
    /**
     * 3 or 4 chooses which catalogue onLoad requests and becomes the pcode of every item built
     * from the response.
     */
    private int mCode;
    /**
     * Set directly by newInstance rather than through the arguments bundle; catalogue clicks are
     * routed through it.
     */
    private TestCheckListActivity activity;
    // The catalogue as loaded, which each search filters.
    private List<CheckTestItem> mItems = new ArrayList<>();

    /**
     * Code and type go into the arguments so that init can read them back after the fragment is
     * attached.
     */
    public static FragmentTestCheckList newInstance(int code, int type, final TestCheckListActivity activity) {
        FragmentTestCheckList mFragment = new FragmentTestCheckList();
        mFragment.activity = activity;
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", type);
        mBundle.putInt("code", code);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mType = mBundle.getInt("type");
            mCode = mBundle.getInt("code");
        }
    }

    @Override
    protected void setAdapter() {
        // The adapter is told the pane type, so both panes share one adapter class.
        mAdapter = new TestCheckAdapter(mType);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {
        Object obj = mAdapter.getItem(position);
        // Catalogue pane: only an object whose runtime class is exactly CheckTestItem is forwarded
        // to the activity. Selected pane: the tapped row is removed in place.
        if (mType > 0) {
            if (CheckTestItem.class.equals(obj.getClass())) {
                CheckTestItem item = (CheckTestItem) obj;
                activity.insertTestItem(item);
            }
        } else {
            mAdapter.removeItem(position);
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the first load as soon as data setup runs; onLoad then decides per pane whether a
        // request is made.
        onRefresh();
    }


    @Override
    protected void onLoad(int pageNum, int limit) {
        // The selected pane never fetches and reports a failure with a hint message; it is filled
        // only through insertTestItem. In the catalogue pane, codes other than 3 or 4 start no
        // request.
        if (mType == 0) {
            onFail("点击选择按钮");
        } else {
            if (mCode == 3) {
                onLoadTestItemList(mCode);
            } else if (mCode == 4) {
                onLoadCheckItemList(mCode);
            }
        }

    }

    private void onLoadTestItemList(final int code) {
        // The logged-in user's hospital id scopes the test-item catalogue request.
        User.UserEntity u = AppContext.context().getLoginUser();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<TestItemList>> call = service.getCheckItemList(u.getHosid());
        call.enqueue(new RespHandler<TestItemList>() {
            @Override
            public void onSucceed(RespEntity<TestItemList> resp) {
                // A null response or missing params yields an empty list, which is still stored
                // and delivered.
                List<CheckTestItem> list = new ArrayList<>();
                if (resp != null && resp.getResponse_params() != null) {
                    for (TestItemList.ClasslistEntity item : resp.getResponse_params().getClasslist()) {
                        CheckTestItem testItem = new CheckTestItem();
                        testItem.setCode(item.getCode());
                        // Tags each item with its catalogue, e.g. 3 here, which the activity later
                        // compares against preset items.
                        testItem.setPcode(code);
                        testItem.setName(item.getName());
                        testItem.setSample(item.getSample());
                        // The server's spell field becomes the pycode that onSearch matches
                        // keywords against.
                        testItem.setPycode(item.getSpell());
                        list.add(testItem);
                    }
                }
                // Stored as the unfiltered source that every later search filters, then shown.
                mItems = list;
                onSuccess(list);
            }

            @Override
            public void onFailed(RespEntity<TestItemList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    private void onLoadCheckItemList(final int code) {
        AppContext.context().getLoginUser();
        ApiService service = RestClient.createService(ApiService.class);
        // Unlike the test catalogue, this request carries no hospital id.
        Call<RespEntity<CheckOutItemList>> call = service.getCheckOutItemList();
        call.enqueue(new RespHandler<CheckOutItemList>() {
            @Override
            public void onSucceed(RespEntity<CheckOutItemList> resp) {
                List<CheckTestItem> list = new ArrayList<>();
                if (resp != null && resp.getResponse_params() != null) {
                    for (CheckOutItemList.CKOEntity item : resp.getResponse_params().getList()) {
                        CheckTestItem testItem = new CheckTestItem();
                        testItem.setCode(item.getCode());
                        testItem.setPcode(code);
                        testItem.setName(item.getName());
                        // Check items have no sample, so an empty string is stored instead.
                        testItem.setSample("");
                        list.add(testItem);
                    }
                }
                mItems = list;
                onSuccess(list);
            }

            @Override
            public void onFailed(RespEntity<CheckOutItemList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    /**
     * 插入检查检验项目
     * 去重
     */
    public void insertTestItem(final CheckTestItem entity) {
        // Deduplicates by code, so adding code 12 twice leaves a single row.
        boolean isadd = true;
        if (mAdapter.getData().size() > 0) {
            List<CheckTestItem> list = mAdapter.getData();
            for (CheckTestItem item : list) {
                if (item.getCode() == entity.getCode()) {
                    isadd = false;
                    break;
                }
            }
            if (isadd) {
                mAdapter.getData().add(entity);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // The first entry into an empty list also passes through onSuccess, the path a
            // finished load takes, before the adapter is notified.
            mAdapter.getData().add(entity);
            onSuccess(mAdapter.getData());
            mAdapter.notifyDataSetChanged();
        }
        // Scrolls to the last row after every call, including when a duplicate was dropped.
        recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * 搜索
     */
    public void onSearch(String keyword) {
        // An empty keyword does not restore mItems locally; it calls onRefresh, the same call
        // initData uses to load from the server.
        if (TextUtils.isEmpty(keyword)) {
            onRefresh();
        } else {
            List<CheckTestItem> filterList = new ArrayList<>();
            for (CheckTestItem item : mItems) {
                // Case-sensitive substring match on either name or pycode, e.g. the keyword "xc"
                // keeps an item whose pycode is "xcg".
                if (item.getName().contains(keyword) || item.getPycode().contains(keyword)) {
                    filterList.add(item);
                }
            }
            // Sets the refresh state before delivering, so the filtered list goes through
            // onSuccess like a fresh load rather than an added page.
            mState = STATE_REFRESH;
            onSuccess(filterList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
