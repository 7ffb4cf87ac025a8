/*
 * Shows one of two fixed text dictionaries, chosen by an int type passed in the arguments, and
 * returns the tapped entry to the calling activity. newInstance stores the type, init reads it
 * back, setAdapter hands it to the adapter, and onLoad uses it to pick which list to load. A type
 * that matches neither constant leaves the list unloaded. No request is made: each list is built
 * from literal strings and passed straight to onSuccess, and onSearch narrows the full list by
 * substring.
 */
package com.fenlatro.doctor.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.adapter.CommonTextListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentDictItemList extends BaseRecyViewFragment {

    private int type;
    /**
     * Bundle key that newInstance writes the type under and init reads it back from.
     */
    public static final String ARGS_PARAM = "ARGS_TYPE";

    public static FragmentDictItemList newInstance(int type) {
        Log.d("Doctor", "FragmentTxItemList-> newInstance: " + type);
        Bundle args = new Bundle();
        args.putInt(ARGS_PARAM, type);
        FragmentDictItemList fragment = new FragmentDictItemList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        super.init();
        // Without arguments the type keeps its default of 0, which is then given to the adapter
        // and compared in onLoad.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt(ARGS_PARAM);
        }
    }

    @Override
    protected void setAdapter() {
        // The adapter gets the same type that onLoad uses to choose the list.
        mAdapter = new CommonTextListAdapter(type);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the first load; with these local lists the data is handed over within the same
        // call.
        onRefresh();
    }

    @Override
    protected void onLoad(final int pageNum, final int limit) {
        // pageNum and limit are ignored, because each list is handed over whole in one call.
        if (type == Constants.DICT_ITEM_WAY) {
            onLoadMedicinewayList();
        } else if (type == Constants.DICT_ITEM_FREQ) {
            onLoadFrequencyList();
        }
    }

    private void onLoadMedicinewayList() {
        // Fixed list of administration routes, shown in the order written here.
        List<String> list = Arrays.asList("口服", "外敷", "肌肉注射", "静脉点滴", "雾化吸入",
            "BD皮下注射", "皮下注射用笔", "胰岛素泵", "胰岛素特充",
            "小壶加药", "皮试", "静脉推注", "点眼",
            "点双眼", "点左眼", "点右眼", "皮下注射",
            "外用", "介入治疗用", "膀胱冲洗", "漱口用",
            "微量泵", "灌肠", "气道湿化", "含服",
            "皮内注射", "鞘内注射", "其他内注射", "腹腔内注射",
            "胸腔内注射", "穴位注射", "心内注射", "鼻腔喷雾",
            "含漱", "湿敷", "洗涤", "滴耳", "滴鼻",
            "吸入", "肛门塞入", "阴道给药", "膀胱灌注",
            "贴敷", "动脉加压注射",
            "冲管用", "百特泵", "持续膀胱冲洗", "转出科室已用,续用", "门诊已用,续用", "急诊已用,续用", "检查时用"
        );
        onSuccess(list);
    }

    private void onLoadFrequencyList() {
        // Fixed frequency list, shown in the order written here rather than sorted by count.
        List<String> list = Arrays.asList(
            "1次/日", "3次/日", "4次/日", "2次/日", "饭后服用", "晚饭后服用", "2-3次/日",
            "饭前服用", "隔日一次", "两日一次", "今晚", "明晚", "饭前15分钟", "早饭前",
            "早饭后", "午饭前", "午饭后", "晚饭前", "晚饭后", "饭间", "每晨", "每晚", "明晨", "适量", "疼痛时",
            "就寝时", "夜间", "急速地", "慢慢地",
            "早饭前10分钟", "早饭后10分钟", "午饭前10分钟", "午饭后10分钟", "晚饭后10分钟", "晚饭前10分钟",
            "早饭前30分钟", "早饭后30分钟", "午饭前30分钟", "午饭后30分钟", "晚饭前30分钟", "晚饭后30分钟", "1小时/日",
            "半小时1次/持续监测", "1次/周", "持续24H", "立即", "持续2H", "持续6H", "持续8H",
            "持续12H", "需要时（用一次）", "1小时/周", "5次/日", "6次/日", "7次/日", "早饭间", "午饭间", "晚饭间",
            "三次(1AM,3AM,5AM)", "持续72小时", "每半小时1次", "每1小时1次", "每2小时1次",
            "每4小时1次", "每6小时1次", "每8小时1次", "每10小时1次", "每12小时1次", "2小时/日", "3小时/日",
            "4小时/日", "5小时/日", "6小时/日", "7小时/日", "8小时/日", "9小时/日", "10小时/日", "11小时/日",
            "12小时/日", "13小时/日", "14小时/日", "15小时/日", "16小时/日", "17小时/日", "18小时/日", "19小时/日",
            "20小时/日", "21小时/日", "22小时/日", "23小时/日", "24小时/日",
            "1次/两周", "1次/10天"
        );
        onSuccess(list);
    }

    @Override
    public void onItemClick(int position, View view) {
        // The fragment may already be detached when the click arrives; in that case nothing is
        // returned.
        Activity aty = getActivity();
        if (aty != null) {
            String text = mAdapter.getItem(position);
            Intent intent = new Intent();
            // The entry text goes back under the extra key "data" with RESULT_OK, and then the
            // activity is finished through AppManager.
            intent.putExtra("data", text);
            aty.setResult(Activity.RESULT_OK, intent);
            AppManager.getAppManager().finishActivity(aty);
        }
    }

    /**
     * An empty keyword reloads the full list. Otherwise the full list is reloaded too (the lists
     * are local, so at once) and the filter runs over it.
     */
    public void onSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            onRefresh();
        } else {
            onRefresh();
            // getData is read after the reload, so a plain case-sensitive contains runs over every
            // entry, not over an earlier filtered result; for example, the keyword 注射 keeps every
            // route whose text contains it.
            List<String> list = getmAdapter().getData();
            List<String> filterList = new ArrayList<>();
            for (String item : list) {
                if (item.contains(keyword)) {
                    filterList.add(item);
                }
            }
            // The state is set to refresh before onSuccess, so the filtered list is handed over
            // under the same state a refresh uses.
            mState = STATE_REFRESH;
            onSuccess(filterList);
        }
    }
}
