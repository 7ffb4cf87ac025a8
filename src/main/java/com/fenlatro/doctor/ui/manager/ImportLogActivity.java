/*
 * Shows import logs in a fragment and offers an end-edge drawer where a date range is picked and
 * an import is started. The import view toggles the drawer, and the two date fields open pickers.
 * Confirm checks that both dates are set before calling the fragment's importHosData. The header
 * pull-to-refresh frame is configured, but its handler refuses every pull.
 */
package com.fenlatro.doctor.ui.manager;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class ImportLogActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.header_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Set in initView; validateAndImport needs it.
     */
    FragmentImportLogs fragment;

    private MenuDrawer mDrawer;
    private SlideDateTimePicker mDateTimePicker;
    private SlideDateTimePicker mEndDateTimePicker;
    TextView mTvDate;
    TextView mTvEndDate;
    Button mBtnConfrim;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_import_log);
        // The drawer takes the layout as its content view and the import menu layout as its menu.
        // Its width is 80% of the screen, for example 864 px on a 1080 px wide display.
        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
        mDrawer.setContentView(R.layout.activity_import_log);
        mDrawer.setMenuView(R.layout.sliding_menu_import);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (int) (dm.widthPixels * 0.80);
        mDrawer.setMenuSize(width);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("导入日志");
        initHeadView();
        initSlidingMenuView();
        fragment = new FragmentImportLogs();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    private void initHeadView() {
        // Ties the last-update time shown in the header to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
            }
        });
    }

    private void initSlidingMenuView() {
        // The menu views are looked up in the drawer's menu layout; this menu has no reset button,
        // only the two date fields and confirm.
        mTvDate = (TextView) mDrawer.getMenuView().findViewById(R.id.tv_begindate);
        mTvEndDate = (TextView) mDrawer.getMenuView().findViewById(R.id.tv_enddate);
        mBtnConfrim = (Button) mDrawer.getMenuView().findViewById(R.id.btn_confrim);

        mTvDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mBtnConfrim.setOnClickListener(this);

        // Each picker starts at the current time and puts the DateUtils-formatted date into its
        // own text view. That text is later read back as the import range.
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

    @OnClick(R.id.tv_import)
    protected void showImportDrawer() {
        mDrawer.toggleMenu();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_begindate) {
            mDateTimePicker.show();
        } else if (v.getId() == R.id.tv_enddate) {
            mEndDateTimePicker.show();
        } else if (v.getId() == R.id.btn_confrim) {
            // The range is taken from the displayed text, so an empty field means no date was
            // picked.
            validateAndImport(mTvDate.getText().toString(), mTvEndDate.getText().toString());
        }
    }

    /**
     * Checks the begin date first, then the end date, and shows a toast asking for the first one
     * missing. The order of the two dates is not compared. The import starts only when both are
     * set.
     */
    private void validateAndImport(String begindate, String enddate) {
        if (TextUtils.isEmpty(begindate)) {
            UIHelper.showToast("请选择开始日期");
        } else if (TextUtils.isEmpty(enddate)) {
            UIHelper.showToast("请选择结束日期");
        } else {
            fragment.importHosData(begindate, enddate, 0);
        }
    }
}
