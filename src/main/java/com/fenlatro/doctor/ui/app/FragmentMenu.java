/*
 * Builds the home menu: a looping image banner above a three-column grid of nine fixed entries.
 * The grid entries are created in initData, and tapping one dispatches on the entry's string
 * resource id to start a screen or post an event. The banner starts with a local drawable entry
 * and is refilled with advertisements fetched from the server; tapping a slide opens a web page or
 * a doctor profile depending on its type field. The unread badge of grid position 7 is refreshed
 * after loading, on every resume and on an unread-count EventBus event, which the fragment can
 * receive between registering in init and unregistering in onDestroy.
 */
package com.fenlatro.doctor.ui.app;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.manager.DataCacheManager;
import com.fenlatro.doctor.manager.GroupDataManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.Menu;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseFragment;
import com.fenlatro.doctor.ui.base.BaseListAdapter;
import com.fenlatro.doctor.ui.chat.HotGroupActivity;
import com.fenlatro.doctor.ui.common.WebActivity;
import com.fenlatro.doctor.ui.manager.ManagerHomeActivity;
import com.fenlatro.doctor.ui.manager.WaremateListActivity;
import com.fenlatro.doctor.ui.mine.AskListActivity;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.fenlatro.doctor.ui.mine.KnBaseActivity;
import com.fenlatro.doctor.ui.patient.ClinicPatientActivity;
import com.fenlatro.doctor.ui.patient.HosPatientMangeActivity;
import com.fenlatro.doctor.ui.patient.LeaveHosPatientActivity;
import com.fenlatro.doctor.ui.remind.NaireListActivity;
import com.fenlatro.doctor.ui.statistics.StatisticalAnalysisActivity;
import com.fenlatro.doctor.ui.topic.TopicActivity;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentMenu extends BaseFragment implements AdapterView.OnItemClickListener {

    @InjectView(R.id.rpv_view) RollPagerView mRollPageView;
    @InjectView(R.id.fl_container) GridView gridView;

    MyListAdapter mAdapter;
    TestLoopAdapter loopAdapter;
    /**
     * Entries are shown in the order they are added here, so an entry's index is its grid
     * position; the hard-coded position 7 used for the unread badge relies on this order.
     */
    private List<Menu> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void init() {
        super.init();
        // Registration lets updateUnReadMsgCount receive events; it is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // With three columns the nine menu entries fill three rows.
        gridView.setNumColumns(3);

        mAdapter = new MyListAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);

        loopAdapter = new TestLoopAdapter(mRollPageView);
        mRollPageView.setAdapter(loopAdapter);
        mRollPageView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's list, whose first element is always the local
                // banner entry added in initData.
                JsonObject json = loopAdapter.getItem(position);
                String url = JsonUtil.getString(json, "url");
                int type = JsonUtil.getInt(json, "type");

                // Type 0 opens the url in a web screen only when the url is non-empty, type 1
                // opens the doctor profile for the duid field, and any other type does nothing.
                if (type == 0) {
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.startAty(getActivity(), url);
                    }
                } else if (type == 1) {
                    String duid = JsonUtil.getString(json, "duid");
                    DoctorDetailActivity.startAty(getActivity(), duid);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        mData.add(new Menu(R.string.menu_inhos_patient, R.drawable.icon_menu_inhos));
        mData.add(new Menu(R.string.menu_leave_patient, R.drawable.icon_menu_leavehos));
        mData.add(new Menu(R.string.menu_clinic_patient, R.drawable.icon_menu_clinic));
        mData.add(new Menu(R.string.menu_followup, R.drawable.icon_menu_plan));
        mData.add(new Menu(R.string.menu_asks, R.drawable.icon_menu_ask));
        mData.add(new Menu(R.string.menu_knowledges, R.drawable.icon_menu_health));
        mData.add(new Menu(R.string.menu_topics, R.drawable.icon_menu_topic));
        mData.add(new Menu(R.string.menu_hotgroup, R.drawable.icon_menu_hot));
        mData.add(new Menu(R.string.menu_manager,R.drawable.ic_menu_manager));

        mAdapter.addData(mData);
        // Position 7 is the hot-group entry, the eighth one added above, so its badge shows the
        // unread count of the hot groups.
        updateGroupUnreadCount(7);

        // 加载广告
        ApiService service = RestClient.createService(ApiService.class);
        // The request runs on the IO scheduler and its result is delivered on the Android main
        // thread, so the success callback can update the adapter and the pager directly.
        service.advertisementList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonArray>() {
                    @Override
                    public void onSucceed(JsonArray response, String message) {
                        // The local slide stores a drawable id under "resid";
                        // TestLoopAdapter.getView shows that drawable instead of loading an image
                        // url.
                        JsonObject json = new JsonObject();
                        json.addProperty("resid", R.drawable.banner);

                        List<JsonObject> list = JsonUtil.fromJson(response);
                        // A null parse result leaves a list holding only the local slide;
                        // otherwise the local slide is inserted at index 0, so the server entries
                        // shift to index 1 and up.
                        if (list == null) {
                            list = new ArrayList<JsonObject>();
                            list.add(json);
                        } else {
                            list.add(0, json);
                        }
                        // Replaces whatever the banner showed before with this list.
                        loopAdapter.addDate(list);

                        // Only the local slide remains when the server returned nothing usable,
                        // for example a null parse or an empty array; in that case the play delay
                        // is set to 0.
                        if (list.size() == 1) {
                            mRollPageView.setPlayDelay(0);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Routing is keyed on the entry's name resource rather than its position, so reordering
        // mData changes the layout but not where each entry leads.
        switch (((Menu) mAdapter.getItem(position)).getResName()) {
            case R.string.menu_inhos_patient:
                HosPatientMangeActivity.startAty(getActivity(), Constants.PATIENT_TYPE_IN_HOS_DEPT, false);
                break;
            case R.string.menu_leave_patient:
                LeaveHosPatientActivity.startAty(getActivity(), "出院患者", false, false);
                break;
            case R.string.menu_clinic_patient:
                ClinicPatientActivity.startAty(getActivity(), Constants.PATIENT_TYPE_MZ, false);
                break;
            case R.string.menu_followup://患者计划——随访
                WaremateListActivity.startAty(getActivity(), "随访", true);
                break;
            case R.string.menu_asks:
                UIHelper.showAty(getActivity(), AskListActivity.class);
                break;
            case R.string.menu_knowledges:
                KnBaseActivity.startAty(getActivity());
                break;
            case R.string.menu_topics:
                UIHelper.showAty(getActivity(), TopicActivity.class);
                break;
            case R.string.menu_hotgroup:
                UIHelper.showAty(getActivity(), HotGroupActivity.class);
                break;

            case R.string.action_naire://调查问卷
                UIHelper.showAty(getActivity(), NaireListActivity.class);
                break;
            case R.string.statistical_analysis://统计分析
                UIHelper.showAty(getActivity(), StatisticalAnalysisActivity.class);
                break;
            case R.string.menu_my_patient:
                // This entry starts no screen itself; it posts a jump event for whichever EventBus
                // subscriber handles EVENT_MSG_JUMP_PATIENT.
                EventBus.getDefault().post(new MessageEvent(Constants.EVENT_MSG_JUMP_PATIENT));
                break;
            case R.string.menu_manager:
                UIHelper.showAty(getActivity(), ManagerHomeActivity.class);
                break;

        }
    }

    /**
     * Fetches the hot-group session ids through a callback, counts unread messages across those
     * sessions and writes the count into the badge of the grid child at the given position; a null
     * id array leaves the badge untouched.
     */
    private void updateGroupUnreadCount(final int position) {
        GroupDataManager.newInstance(getActivity()).getHotGroupIds(new DataCacheManager.IDataListener<String[]>() {
            @Override
            public void onResult(String[] result) {
                if (result != null) {
                    try {
                        int count = ConversationSqlManager.getInstance().qureyUnreadCountBySessionId(result);
                        // getChildAt indexes the grid's current child views, so before layout it
                        // can return null; the resulting exception is caught below and printed,
                        // leaving the badge as it was.
                        TextView mTvCount = (TextView) gridView.getChildAt(position).findViewById(R.id.tv_unread_count);
                        // A count of 0 or less hides the badge and clears its text; for example a
                        // count of 3 shows the badge with "3".
                        mTvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        mTvCount.setText(count > 0 ? String.valueOf(count) : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the hot-group badge each time the fragment resumes.
        updateGroupUnreadCount(7);
    }

    @Subscribe
    public void updateUnReadMsgCount(MessageEvent event) {
        // Only the unread-count event triggers a refresh; every other MessageEvent is ignored
        // here.
        if (event.message == Constants.EVENT_MSG_UODATE_UNREAD_COUNT) {
            updateGroupUnreadCount(7);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Banner adapter whose slides are JSON objects: either the local slide carrying a drawable id,
     * or a server entry whose "img" field holds an image url.
     */
    private class TestLoopAdapter extends LoopPagerAdapter {

        private List<JsonObject> mDatas = new ArrayList<>();

        public TestLoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // A new view is inflated for every call and is not attached to the container at
            // inflation time.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_scroll_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

            JsonObject json = mDatas.get(position);
            int resId = JsonUtil.getInt(json, "resid");
            // A "resid" of 0 marks a server slide, whose image is loaded asynchronously from "img"
            // by ImageLoader; a non-zero value is shown directly as a local drawable.
            if (resId == 0) {
                ImageLoader.getInstance().displayImage(JsonUtil.getString(json, "img"), imageView);
            } else {
                imageView.setImageResource(resId);
            }
            return view;
        }

        @Override
        public int getRealCount() {
            // Number of distinct slides; the looping base adapter works from this count rather
            // than from its looped page count.
            return mDatas.size();
        }

        /**
         * Clears before adding so repeated loads replace the slides instead of appending, then
         * notifies the pager to rebuild its pages.
         */
        public void addDate(List<JsonObject> list) {
            mDatas.clear();
            mDatas.addAll(list);
            notifyDataSetChanged();
        }

        public JsonObject getItem(int position) {
            return mDatas.get(position);
        }
    }

    /**
     * Grid adapter that inflates a new item view for each call and fills the icon and label from
     * the Menu entry's resource ids.
     */
    private class MyListAdapter extends BaseListAdapter<Menu> {

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_menu, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.avatar_view);
            TextView tvName = (TextView) view.findViewById(R.id.tv_text);

            Menu menu = getItem(position);
            imageView.setImageResource(menu.getResIcon());
            tvName.setText(menu.getResName());

            return view;
        }
    }
}
