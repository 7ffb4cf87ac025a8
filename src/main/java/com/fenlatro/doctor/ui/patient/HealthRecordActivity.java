/*
 * Shows a patient's disease archive as tabbed record lists and offers ways to add records or open
 * the patient's archive home. startAty packs name, prid, puid and type into the intent, and init
 * reads them back. initView builds the tab list for the type and hands it to a pager adapter that
 * creates one FragmentHealthRecordList per tab. initData requests the health records for prid and
 * keeps the record only when exactly one is returned. The add button depends on that record and
 * passes it to the add screens. The more button looks up user info by puid and opens
 * DiseaArchActivity.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.ArchiveType;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.widget.PageEnableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 疾病档案 -> 门诊: 化验、医嘱、费用 / 住院: 化验、检查、医嘱、用药
 */
public class HealthRecordActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    @InjectView(R.id.viewPager)
    protected PageEnableViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;

    private List<ArchiveType> tabs = new ArrayList<>();
    /**
     * Read from the type extra with a default of 1, so a missing extra selects the inpatient tab
     * set.
     */
    private int mType;//0 门诊 1 住院
    /**
     * Null until onLoadMainRecord finds exactly one record. onAddClick and the add screens it
     * opens depend on it.
     */
    private JsonObject mHealthRecord;
    private String puid, prid, name;

    /**
     * puid keys the user-info request and the pager fragments, and prid keys the record-list
     * request.
     */
    public static void startAty(Context context, String name, String prid, String puid, int type) {
        Intent intent = new Intent(context, HealthRecordActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("prid", prid);
        intent.putExtra("puid", puid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_healthrecord);
    }

    @Override
    protected void init() {
        super.init();
        name = getIntent().getStringExtra("name");
        prid = getIntent().getStringExtra("prid");
        puid = getIntent().getStringExtra("puid");
        mType = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title falls back to the string resource when no name was passed in.
        if (TextUtils.isEmpty(name)) {
            setChatActionBar(R.string.disease_archive, this, puid);
        } else {
            setChatActionBar(name, this, puid);
        }
        // Lab tests are always the first tab. Type 0 ends with three entries, and any other type
        // ends with four. The adapter's count and titles follow this list.
        tabs.add(new ArchiveType("化验", Constants.ARCHIVE_SUBTYPE_LABOR));
        if (mType == 0) {//门诊
            tabs.add(new ArchiveType("医嘱", Constants.ARCHIVE_SUBTYPE_ADVICE));
            tabs.add(new ArchiveType("费用", Constants.ARCHIVE_SUBTYPE_FARE));
        } else {//住院
            tabs.add(new ArchiveType("检查", Constants.ARCHIVE_SUBTYPE_CHECK));
            tabs.add(new ArchiveType("医嘱", Constants.ARCHIVE_SUBTYPE_ADVICE));
            tabs.add(new ArchiveType("用药", Constants.ARCHIVE_SUBTYPE_DRUG));
        }
        for (int i = 0; i < tabs.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs.get(i).getName()));
        }
        // The adapter reads tabs when the pager asks for pages, so the list must be complete
        // before setAdapter.
        MyFragmnetPagerAdapter adapter = new MyFragmnetPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager links tab selection and paging both ways and takes the tab titles
        // from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {
        super.initData();
        onLoadMainRecord();
    }

    private void onLoadMainRecord() {
        Map<String, String> params = new HashMap<>();
        // The record list is requested by prid, sent under the key rid.
        params.put("rid", prid);
        ApiService service = RestClient.createService(ApiService.class);
        service.getHealthRecordList(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response != null) {
                            JsonArray array = response.getAsJsonArray("healthrecords");
                            // Only a single match is kept. With zero or several records,
                            // mHealthRecord is not assigned and the add button shows a toast
                            // instead.
                            if (array.size() == 1) {
                                mHealthRecord = array.get(0).getAsJsonObject();
                            }
                        }
                    }
                });
    }


    @OnClick(R.id.btn_add)
    protected void onAddClick() {
        if (mHealthRecord == null) {
            UIHelper.showToast("该记录没有存档,不能添加记录");
        } else {
            // The sheet style is set on the activity before the sheet is built, so the sheet is
            // created under it.
            setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("检验记录", "检查记录", "用药记录")
                    .setCancelableOnTouchOutside(true).setListener(this).show();
        }
    }

    @OnClick(R.id.btn_more)
    protected void onShowHealthHome() {
        ApiService service = RestClient.createService(ApiService.class);
        service
                .getRegisterUserInfo(puid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>(mProgressDialog) {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response == null) {
                            UIHelper.showToast("没有获取到用户信息");
                        } else {
                            // Only the card field is taken from the response; the name passed on
                            // is the one this activity received through its intent.
                            JsonObject data = response.getAsJsonObject("data");
                          DiseaArchActivity.startAty(HealthRecordActivity.this, name, JsonUtil.getString(data, "card"), puid);
                        }
                    }
                });
    }
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes follow the three button titles: 0 opens the lab test form, 1 the check form and
        // 2 the drug form. The sheet is shown only when mHealthRecord is set, so each screen
        // receives a non-null record.
        switch (index) {
            case 0:
                AddCheckTestActivity.startAty(HealthRecordActivity.this, Constants.ARCHIVE_SUBTYPE_LABOR, "检验记录", mHealthRecord);
                break;
            case 1:
                AddCheckTestActivity.startAty(HealthRecordActivity.this, Constants.ARCHIVE_SUBTYPE_CHECK, "检查记录", mHealthRecord);
                break;
            case 2:
                AddDrugRecordActivity.startAty(HealthRecordActivity.this, mHealthRecord);
                break;
        }
    }

    /**
     * Builds pages from the outer tabs list. FragmentPagerAdapter calls getItem only when no
     * fragment exists yet for a position, so each position keeps the subtype code it was first
     * created with.
     */
    class MyFragmnetPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public MyFragmnetPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from puid, prid and the subtype code of the tab at that position.
            return FragmentHealthRecordList.newInstance(puid, prid, tabs.get(position).getCode());
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }
    }
}
