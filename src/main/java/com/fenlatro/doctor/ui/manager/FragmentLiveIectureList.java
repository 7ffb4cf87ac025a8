/*
 * Shows the hospital's live lectures, opens a lecture's link on tap, and on long press offers
 * publish, expire or delete through an action sheet. Each action sends the lecture uuid and the
 * user's duid as uid, then shows the server message and reloads the list on success. The fragment
 * registers with EventBus in initView and unregisters in onDestroy; between the two, a
 * MessageEvent carrying the refresh code reloads the list. The list comes from one request that
 * sends no paging values.
 */
package com.fenlatro.doctor.ui.manager;

import android.text.TextUtils;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.LiveIecture;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.DataBindingAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.common.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentLiveIectureList extends BaseRecyViewFragment implements OnListItemLongClickListener, ActionSheet.ActionSheetListener {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        // BR.live is passed to the data-binding adapter with the row layout and model class.
        mAdapter = new DataBindingAdapter(R.layout.item_liveiecture, BR.live, LiveIecture.class);
        mAdapter.setItemOptionClickListener(this);
        mAdapter.setItemOptionLongClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registration here pairs with the unregister in onDestroy, so events reach the fragment
        // only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        super.onLoad(pageNum, limit);
        //构造请求参数
        Map<String, String> params = new HashMap<>();
        //hosid
        params.put("hosid", AppContext.context().getLoginUser().getHosid());

        ApiService service = RestClient.createService(ApiService.class);
        service.getLiveIectureList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        // A null response is reported through onFail with a fixed message instead
                        // of an empty list.
                        if (response != null) {
                            JsonArray array = response.getAsJsonArray("list");
                            onSuccess(JsonUtil.fromJson(array));
                        } else {
                            onFail("暂时没有要开播的讲堂信息");
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position, View view) {
        final JsonObject json = mAdapter.getItem(position);
        String title = JsonUtil.getString(json, "title");
        String url = JsonUtil.getString(json, "linkurl");

        // A missing or empty linkurl shows a toast instead of opening the web screen.
        if (!TextUtils.isEmpty(url)) {
            WebActivity.startAty(getActivity(), title, url);
        } else {
            UIHelper.showToast("链接地址为空!");
        }
    }

    @Override
    public void onItemLongClick(int position, View view) {
        final JsonObject json = mAdapter.getItem(position);

        // The style is set on the host activity before the builder runs so the action sheet picks
        // it up.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("发布", "设为已过期", "删除")
                .setCancelableOnTouchOutside(true)
                .setTag(JsonUtil.getString(json, "uuid"))
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        String uuid = actionSheet.getTag();
        // Indices follow the button title order: 0 publishes, 1 marks expired, 2 deletes; any
        // other index does nothing.
        if (index == 0) {
            pubLiveIecture(uuid);
        } else if (index == 1) {
            setLiveIectureExpire(uuid);
        } else if (index == 2) {
            deleteLiveIecture(uuid);
        }
    }

    private void pubLiveIecture(String uuid) {
        //构造请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        // The logged-in user's duid is sent under the key uid, as in the other two actions.
        params.put("uid", AppContext.context().getLoginUser().getDuid());

        ApiService service = RestClient.createService(ApiService.class);
        service.pubLiveIecture(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        UIHelper.showToast(message);
                        onRefresh();
                    }
                });
    }

    private void deleteLiveIecture(String uuid) {
        //构造请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("uid", AppContext.context().getLoginUser().getDuid());

        ApiService service = RestClient.createService(ApiService.class);
        service.deleteLiveIecture(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        UIHelper.showToast(message);
                        onRefresh();
                    }
                });
    }

    private void setLiveIectureExpire(String uuid) {
        //构造请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("uid", AppContext.context().getLoginUser().getDuid());

        ApiService service = RestClient.createService(ApiService.class);
        service.setLiveIectureExpire(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        UIHelper.showToast(message);
                        onRefresh();
                    }
                });
    }

    @Subscribe
    public void onUpdateListEvent(MessageEvent event) {
        // Reloads only for event code EVENT_MSG_REFRESH_IECTURE; every other MessageEvent is
        // ignored.
        if (event.message == Constants.EVENT_MSG_REFRESH_IECTURE) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping the destroyed fragment and delivering refresh
        // events to it.
        EventBus.getDefault().unregister(this);
    }
}
