/*
 * Shows the topics of one topic bar inside a pull-to-refresh frame, with a popup menu for
 * switching to another bar and a button for publishing into the current one. The launching intent
 * supplies the starting bar id and name. initData places a list fragment in the container, then
 * fetches all topic bars, fills the popup from them and selects the matching entry, which retitles
 * the toolbar and refreshes the fragment. Pull-down and matching event-bus messages also end in
 * the fragment's onRefresh, and the fragment's completion callback closes the refresh header.
 * topicBarId and topicBarName follow the last selected bar, and onPub reads them.
 */
package com.fenlatro.doctor.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.MenuHelper;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.TopicBarList;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 话题二级页面（话题列表）
 */
public class TopicListActivity extends BaseActivity {

    /**
     * Extra keys shared by startAty and by the reads in initView and initData.
     */
    private static final String KEY_ARG_ID = "topicbarid";
    private static final String KEY_ARG_NAME = "topicbarname";

    private String topicBarId;// 话题条id
    private String topicBarName;


    @InjectView(R.id.toolbar_title)
    protected TextView mTvToolbar;

    /**
     * The id and name may be null: the title then reads as the string null followed by the suffix,
     * and onPub does nothing until a bar is selected.
     */
    public static void startAty(Context c, String topicBarId, String topicBarName) {
        Intent intent = new Intent(c, TopicListActivity.class);
        intent.putExtra(KEY_ARG_ID, topicBarId);
        intent.putExtra(KEY_ARG_NAME, topicBarName);
        c.startActivity(intent);
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_topics);
    }

    @Override
    protected void initView() {
        topicBarName = getIntent().getStringExtra(KEY_ARG_NAME);
        setActionBar(topicBarName + "话题");
        initPRefreshView();
        // This registration is paired with the unregister in onDestroy; without it
        // onRefreshListEvent never receives events.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initData() {
        super.initData();

        topicBarId = getIntent().getStringExtra(KEY_ARG_ID);

        fragmentTopicList = FragmentTopicList.newInstance(Constants.TOPIC_TYPE_LIST_BY_BARID, topicBarId);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.fl_container, fragmentTopicList);
        trans.commit();
        // When the fragment reports a finished refresh, the pull-to-refresh header is closed;
        // without this the indicator would stay open.
        fragmentTopicList.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String message) {
                mPtrFrame.refreshComplete();
            }
        });
        // The bar list is fetched last, after the fragment exists, because selecting a bar calls
        // into fragmentTopicList.
        onLoadTopicBarList();
    }

    /**
     * The request runs asynchronously. When the response or its params are null, or the call
     * fails, mTopicBarList stays null and showTopicBar returns early.
     */
    private void onLoadTopicBarList() {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<TopicBarList>> call = service.getTopicBarList();
        call.enqueue(new RespHandler<TopicBarList>() {
            @Override
            public void onSucceed(RespEntity<TopicBarList> resp) {
                if (resp != null && resp.getResponse_params() != null) {
                    mTopicBarList = resp.getResponse_params().getTopicbars();

                    setTopicBarListView();
                }
            }

            @Override
            public void onFailed(RespEntity<TopicBarList> resp) {
            }
        });
    }

    private void setTopicBarListView() {
        // The popup is anchored to the menu icon and created only once; later builds reuse it.
        if (mPopup == null)
            this.mPopup = new PopupMenu(this, viewMenu);
        Menu menu = mPopup.getMenu();
        TopicBarList.TopicbarsEntity tBar;
        if (mTopicBarList != null) {
            int selected = 0;
            // Menu item ids are list indexes, so a clicked item's id maps straight back into
            // mTopicBarList in onFilterTpByBarID. Example: bars A, B and C, with topicBarId equal
            // to B's id, give items 0, 1 and 2 and selected 1. With no match, selected stays 0 and
            // the first bar is shown.
            for (int i = 0; i < mTopicBarList.size(); i++) {
                tBar = mTopicBarList.get(i);
                menu.add(Menu.NONE, i, Menu.NONE, tBar.getTopicbarname());
                if (tBar.getTopicbarid().equals(topicBarId)) selected = i;
            }
            // After building the menu, the bar passed in the intent is selected and the list
            // reloads.
            onFilterTpByBarID(selected);
        }
    }

    private PopupMenu mPopup;

    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame; // 下拉刷新的view

    private List<TopicBarList.TopicbarsEntity> mTopicBarList;

    private FragmentTopicList fragmentTopicList;

    private TopicBarList.TopicbarsEntity bar;

    /**
     * Ignores positions outside 0..size-1 and null entries, so the toolbar and the fragment change
     * only for an actual bar.
     */
    private void onFilterTpByBarID(int position) {
        if (mTopicBarList != null && position >= 0 && position < mTopicBarList.size()) {
            bar = mTopicBarList.get(position);
            if (bar == null) return;
            mTvToolbar.setText(bar.getTopicbarname());
            String id = bar.getTopicbarid();
            // The fragment's bar id and topicBarId are switched, so publishing targets the bar shown.
            topicBarId = id;
            topicBarName = bar.getTopicbarname();
            fragmentTopicList.setTopicBarId(id);
            fragmentTopicList.onRefresh();
        }
    }

    @InjectView(R.id.img_menu)
    protected View viewMenu;

    @InjectView(R.id.fl_container)
    protected FrameLayout frameLayout;

    private int mType = 1;

    private void initPRefreshView() {

        // header
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Pull-down is allowed only while the fragment's list is scrolled to the top, so an upward
        // scroll is not taken as a refresh gesture.
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return fragmentTopicList.isScrollTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The reload starts 500 ms after the header begins; completion comes back through
                // the listener set in initData.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragmentTopicList.onRefresh();
                    }
                }, 500);
            }
        });
    }

    @OnClick(R.id.img_menu)
    protected void showTopicBar(final View view) {
        // A non-empty list means setTopicBarListView has already run and created mPopup.
        if (mTopicBarList == null || mTopicBarList.isEmpty()) return;
        MenuHelper.showPopupMenu(mPopup, new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                onFilterTpByBarID(item.getItemId());
                // Returning false reports the click as unhandled; the bar switch has already
                // happened on the line above.
                return false;
            }
        });
    }

    // 发布话题
    @OnClick(R.id.img_pub)
    protected void onPub() {
        // Publishing needs a bar id, taken from the intent or from the last selection.
        if (TextUtils.isEmpty(topicBarId)) return;
        Intent intent = new Intent(this, PubTopicActivity.class);
        intent.putExtra("barid", topicBarId);
        intent.putExtra("barname", topicBarName);
        startActivityForResult(intent, Constants.REQ_CODE_FOR_CREATE);
    }


    @Subscribe
    public void onRefreshListEvent(MessageEvent event) {
        // Any other message is ignored; a match reloads the current bar's topics.
        if (event.message == Constants.EVENT_MSG_UPDATE_TOPIC_LIST) {
            fragmentTopicList.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding this finished activity and calling into it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
