/*
 * Shows the user's contacts in an expandable list split into doctors and patients, with a local
 * name search, and opens a profile when a contact is tapped. initData requests the contacts
 * through ApiService on an io thread and delivers them on the main thread. It keeps them in
 * dataList and passes them to setListViewData, which groups them by linktype and expands both
 * sections. Searching filters dataList into the same builder, and emptying the box restores the
 * full list. Swipe-to-refresh and the login event both reload, and the spinner stops when the
 * adapter calls back.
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
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.ContactExpandableAdapter;
import com.fenlatro.doctor.ui.base.BaseFragment;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.fenlatro.doctor.ui.topic.UserProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系人列表
 */
public class FragmentLinkPersonList extends BaseFragment implements ExpandableListView.OnChildClickListener {
    @InjectView(R.id.id_swipe_ly)
    SwipeRefreshLayout  swipeLayout;
    @InjectView(R.id.expandableListView)
    ExpandableListView mExpandableListView;
    @InjectView(R.id.iv_clear)
    ImageView mIvClear;
    @InjectView(R.id.edt_search_box)
    EditText  mEdtSearch;

    ContactExpandableAdapter mAdapter;
    /**
     * Holds the complete contact list from the last successful load. Search reads it without
     * changing it.
     */
    private List<JsonObject> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // This reuses the fragment_group_assort layout, which holds the four ids the injector
        // looks up.
        return R.layout.fragment_group_assort;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Registered here and unregistered in onDestroy, keeping refresh events flowing for the
        // fragment's lifetime; a view made again keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        mEdtSearch.setHint("医生/患友姓名");
        mAdapter = new ContactExpandableAdapter(getActivity());

        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnChildClickListener(this);
        // This is the only place in this file that stops the swipe spinner, so it waits for the
        // adapter to report completion.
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
        // With no logged-in user nothing is fetched; onRefreshData reloads after the login event.
        if (AppContext.context().getLoginUser() != null) {

            String uid = AppContext.context().getLoginUser().getDuid();
            Subscriber<RespEntity<JsonObject>> subscriber = new RespSubscriber<JsonObject>() {
                @Override
                public void onSucceed(JsonObject response, String message) {
                    if (response != null) {
                        // Contacts come from the "data" array. A null response keeps the previous
                        // dataList and the current view.
                        JsonArray array = response.getAsJsonArray("data");
                        dataList = JsonUtil.fromJson(array);
                        setListViewData(dataList);
                    }
                }
            };

            Map<String, String> params = new HashMap<>();
            // A page size of 9999 asks for all contacts at once, so the local search covers the
            // whole list.
            params.put("page_size", "9999");
            // The string concatenation turns a null uid into the text "null" rather than a null
            // value.
            params.put("uid", "" + uid);
            params.put("utype", "0");

            ApiService service = RestClient.createService(ApiService.class);
            // subscribeOn(io) keeps the request off the main thread, and observeOn(main) lets
            // onSucceed update views.
            service.getLinkPersonList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    private void setListViewData(List<JsonObject> sourceList) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray doctorList = new JsonArray();
        JsonArray patientList = new JsonArray();
        for (JsonObject contact : sourceList) {
            // Only a linktype of exactly "医生" counts as a doctor; any other value, or none, goes
            // to patients.
            if ("医生".equals(JsonUtil.getString(contact, "linktype"))) {
                doctorList.add(contact);
            } else {
                patientList.add(contact);
            }
        }

        // Doctors always come first and patients second, and both sections are added even when
        // empty.
        JsonObject doctor = new JsonObject();
        doctor.addProperty("name", "医生");
        doctor.addProperty("count", doctorList.size());
        doctor.add("list", doctorList);

        JsonObject patient = new JsonObject();
        patient.addProperty("name", "患友");
        patient.addProperty("count", patientList.size());
        patient.add("list", patientList);

        list.add(doctor);
        list.add(patient);

        mAdapter.setmData(list);
        // Every section is expanded after each rebuild so filtered results show at once.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object obj = mAdapter.getChild(groupPosition, childPosition);
        if (obj != null) {
            JsonObject json = (JsonObject) obj;
            // platform stays null when the contact has no "platform" key.
            JsonObject platform = null;
            if (json.has("platform")) {
                platform = json.getAsJsonObject("platform");
            }

            // linktype picks both the screen and the id key: duid for doctors and puid for
            // everyone else.
            if ("医生".equals(JsonUtil.getString(json, "linktype"))) {
                // 打开医生详情页面
                DoctorDetailActivity.startAty(getActivity(), JsonUtil.getString(platform, "duid"));
            } else {
                // 打开患者详情页面
                UserProfileActivity.startAty(getActivity(), JsonUtil.getString(platform, "puid"));
            }
        }

        // Returns true even for a null child, so the click is always consumed.
        return true;
    }

    @OnTextChanged(R.id.edt_search_box)
    public void onEdtTextChange(CharSequence s, int start, int before, int count) {
        // INVISIBLE hides the clear icon while keeping its space in the layout.
        mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        // Only an empty box rebuilds the list; typing text does not filter until the search key is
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
        // Other editor actions return false and fall through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String word = mEdtSearch.getText().toString().trim();
            // A blank word still consumes the search action but leaves the list unchanged.
            if (!TextUtils.isEmpty(word)) {
                DeviceHelper.hideSoftKeyboard(v);
                List<JsonObject> filterList = new ArrayList<>();
                for (JsonObject json : dataList) {
                    // A case-sensitive substring test on the contact's name; for example, "bc"
                    // matches "abcd".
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
        // Only the login event triggers a reload here.
        if (event.message == Constants.EVENT_MSG_USER_LOGIN) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
