/*
 * Shows the logged-in user's groups in an expandable list with two sections, groups the user owns
 * and all others, plus a local search by name. initData fetches the groups through
 * GroupDataManager, keeps them in dataList and hands them to setListViewData, which builds the two
 * section objects and expands them. A search filters dataList and sends the result through the
 * same builder, and emptying the box rebuilds from the full dataList. Swipe-to-refresh and a login
 * event both rerun initData, and the swipe spinner is stopped from the adapter's refresh-complete
 * callback.
 */
package com.fenlatro.doctor.ui.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.manager.GroupDataManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.ui.adapter.GroupExpandableAdapter;
import com.fenlatro.doctor.ui.base.BaseFragment;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * 群组分类
 */
public class FragmentGroupAssort extends BaseFragment implements ExpandableListView.OnChildClickListener {
    @InjectView(R.id.id_swipe_ly)
    SwipeRefreshLayout  swipeLayout;
    @InjectView(R.id.expandableListView)
    ExpandableListView mExpandableListView;
    @InjectView(R.id.iv_clear)
    ImageView mIvClear;
    @InjectView(R.id.edt_search_box)
    EditText  mEdtSearch;

    GroupExpandableAdapter mAdapter;
    /**
     * Holds the full result of the last successful load. Search only reads it and never replaces
     * it, which is why clearing the box can restore every group.
     */
    private List<JsonObject> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_assort;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Registered here and unregistered in onDestroy, so refresh events arriving after the view
        // is gone still reach this fragment until it is destroyed; a view made again keeps the one
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        mEdtSearch.setHint("群组名称");
        mAdapter = new GroupExpandableAdapter(getActivity());

        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnChildClickListener(this);
        // This file calls setRefreshing(false) only from this callback, so the spinner stops when
        // the adapter reports completion, not when the response arrives.
        mAdapter.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String msg) {
                swipeLayout.setRefreshing(false);
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // With no logged-in user nothing is requested; onRefreshData runs this again after the
        // login event.
        if (AppContext.context().getLoginUser() != null) {
            Subscriber<RespEntity<JsonObject>> subscriber = new RespSubscriber<JsonObject>() {
                @Override
                public void onSucceed(JsonObject response, String message) {
                    // A null response leaves both dataList and the list on screen as they were.
                    if (response != null) {
                        JsonArray array = response.getAsJsonArray("groups");
                        // Replaces dataList as a whole, so a later search filters the newest data.
                        dataList = JsonUtil.fromJson(array);
                        setListViewData(dataList);
                    }
                }
            };

            String ownerid = AppContext.context().getLoginUser().getDuid();
            GroupDataManager.newInstance(getActivity()).getMyGroupList(subscriber, ownerid);
        }
    }

    private void setListViewData(List<JsonObject> sourceList) {
        // The owner id is read again on each call. For example, with ownerid "u1" and owners "u1",
        // "u2", "u1", mine gets count 2 and other gets count 1.
        String ownerid = AppContext.context().getLoginUser().getDuid();

        List<JsonObject> list = new ArrayList<>();
        JsonArray mineList = new JsonArray();
        JsonArray otherList = new JsonArray();
        for (JsonObject group : sourceList) {
            if (ownerid.equals(JsonUtil.getString(group, "owner"))) {
                mineList.add(group);
            } else {
                otherList.add(group);
            }
        }

        // Each section carries the name, count and list keys. Both sections are always added, even
        // when empty, so the adapter always gets two groups.
        JsonObject mine = new JsonObject();
        mine.addProperty("name", "我创建的群组");
        mine.addProperty("count", mineList.size());
        mine.add("list", mineList);

        JsonObject other = new JsonObject();
        other.addProperty("name", "我加入的群组");
        other.addProperty("count", otherList.size());
        other.add("list", otherList);

        list.add(mine);
        list.add(other);

        mAdapter.setmData(list);
        // Every section is expanded after each rebuild, so results are visible without tapping a
        // header.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object obj = mAdapter.getChild(groupPosition, childPosition);
        if (obj != null) {
            // The cast assumes the adapter's children are the JsonObject group entries put into
            // each section's list.
            JsonObject json = (JsonObject) obj;
            String groupId = JsonUtil.getString(json, "groupId");
            String groupName = JsonUtil.getString(json, "name");
            // groupId is passed twice, for both id arguments of chat2.
            ChatUtils.chat2(getActivity(), groupId, groupId, groupName, JsonUtil.getString(json, "uuid"), Constants.UTYPE_DOCTOR_OR_GROUP);
        }

        // Returns true even when the child is null, so the click is always marked as handled.
        return true;
    }

    @OnTextChanged(R.id.edt_search_box)
    public void onEdtTextChange(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while the box has text. INVISIBLE keeps its space in the
        // layout.
        mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        // Only emptying the box changes the list; typing does not filter until the search key is
        // pressed.
        if (TextUtils.isEmpty(s)) {
            setListViewData(dataList);
        }
    }

    @OnClick(R.id.iv_clear)
    public void onClear() {
        mEdtSearch.setText("");
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Other editor actions return false and are left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String word = mEdtSearch.getText().toString().trim();
            // A blank or whitespace-only word leaves the list as it is, but the search action is
            // still consumed.
            if (!TextUtils.isEmpty(word)) {
                DeviceHelper.hideSoftKeyboard(v);
                List<JsonObject> filterList = new ArrayList<>();
                for (JsonObject json : dataList) {
                    // A case-sensitive substring match on the group name; for example, "ab"
                    // matches "xabc".
                    if (JsonUtil.getString(json, "name").contains(word)) {
                        filterList.add(json);
                    }
                }
                setListViewData(filterList);
            }

            result = true;
        }
        return result;
    }


    @Subscribe
    public void onRefreshData(MessageEvent event) {
        // Every other event is ignored here.
        if (event.message == Constants.EVENT_MSG_USER_LOGIN) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
