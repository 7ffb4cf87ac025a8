/*
 * Hosts a hospital data list fragment beside an end-edge overlay drawer that holds a date range
 * filter. Date pickers fill the two date text views. Confirm passes their text to the fragment's
 * onFilter, and reset clears them and calls the fragment's onReset; both then close the drawer.
 * The filter view toggles the drawer, the import view opens ImportLogActivity, and setTotal writes
 * a record count into the header label.
 */
package com.fenlatro.doctor.ui.manager;

import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class HosDataImportActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_total)
    TextView mTvTotal;
    /**
     * Created in initView; the reset and confirm branches of onClick need it to be set.
     */
    FragmentHosDataList fragment;

    private MenuDrawer mDrawer;
    private SlideDateTimePicker mDateTimePicker;
    private SlideDateTimePicker mEndDateTimePicker;
    TextView mTvDate;
    TextView mTvEndDate;
    Button mBtnReset;
    Button mBtnConfrim;

    @Override
    protected void setContentLayout() {
        // The drawer wraps the screen, so the content and menu layouts are set through it rather
        // than through setContentView.
        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
        mDrawer.setContentView(R.layout.activity_fragment_count);
        mDrawer.setMenuView(R.layout.sliding_menu_hosdata);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The menu covers 80% of the screen width, for example 864 px on a 1080 px wide display;
        // the int cast drops any fraction.
        int width = (int) (dm.widthPixels * 0.80);
        mDrawer.setMenuSize(width);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("数据管理");
        initSlidingMenuView();
        fragment = new FragmentHosDataList();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    private void initSlidingMenuView() {
        // These views live in the drawer's menu layout, which the injector does not bind, so they
        // are looked up by hand.
        mTvDate = (TextView) mDrawer.getMenuView().findViewById(R.id.tv_begindate);
        mTvEndDate = (TextView) mDrawer.getMenuView().findViewById(R.id.tv_enddate);
        mBtnReset = (Button) mDrawer.getMenuView().findViewById(R.id.btn_reset);
        mBtnConfrim = (Button) mDrawer.getMenuView().findViewById(R.id.btn_confrim);

        mTvDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnConfrim.setOnClickListener(this);

        // Each picker starts at the current time and writes the picked date, formatted by
        // DateUtils, into its own text view.
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvDate.setText(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date())
                .build();

        mEndDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvEndDate.setText(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date())
                .build();
    }

    public void setTotal(int total) {
        mTvTotal.setText("住院记录数：" + total);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_begindate) {
            mDateTimePicker.show();
        } else if (v.getId() == R.id.tv_enddate) {
            mEndDateTimePicker.show();
        } else if (v.getId() == R.id.btn_reset) {
            // Clearing the fields keeps the drawer in step with the fragment's reset filter.
            mTvDate.setText("");
            mTvEndDate.setText("");
            fragment.onReset();
            mDrawer.closeMenu();
        } else if (v.getId() == R.id.btn_confrim) {
            Map<String, String> map = new HashMap<>();
            // The text is sent as shown, so a field that was never picked is sent as an empty
            // string.
            map.put("begindate", mTvDate.getText().toString());
            map.put("enddate", mTvEndDate.getText().toString());
            fragment.onFilter(map);
            mDrawer.closeMenu();
        }
    }

    @OnClick(R.id.tv_filter)
    protected void onShowDrawer() {
        mDrawer.toggleMenu();
    }

    @OnClick(R.id.tv_import)
    protected void onShowImportLog() {
        UIHelper.showAty(HosDataImportActivity.this, ImportLogActivity.class);
    }
}
