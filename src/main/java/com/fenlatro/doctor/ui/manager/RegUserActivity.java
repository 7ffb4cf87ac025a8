/*
 * Shows the registered-user list with a keyword search box and a slide-out filter drawer holding a
 * begin date, an end date and a patient yes/no choice. setContentLayout must run before initView,
 * because the drawer-menu controls are looked up through mDrawer. Confirming the filter packs the
 * dates and the optional patient flag into a map for FragmentRegUserList. Searching, clearing and
 * emptying the box call its keyword search or refresh. The stat button opens RegUserStatActivity
 * with whatever dates the drawer shows, and setTotal writes a user-count label.
 */
package com.fenlatro.doctor.ui.manager;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * The activity acts as its own click listener for the drawer controls, because they sit in the
 * menu layout rather than the injected content layout.
 */
public class RegUserActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_total)
    TextView mTvTotal;
    @InjectView(R.id.edt_search_box)
    protected EditText mEdtSearch;
    @InjectView(R.id.iv_clear)
    protected ImageView mIvClear;

    private MenuDrawer mDrawer;

    TextView mTvDate, mTvEndDate;
    Button mBtnReset, mBtnConfrim;
    RadioGroup mRgPatientInfo;

    private SlideDateTimePicker mDateTimePicker;
    private SlideDateTimePicker mEndDateTimePicker;

    @Override
    protected void setContentLayout() {
        // The content layout is handed to the drawer, not to setContentView, and the menu overlays
        // the content from the end edge.
        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
        mDrawer.setContentView(R.layout.activity_user_manager);
        mDrawer.setMenuView(R.layout.sliding_menu_reguser);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The menu is 80% of the screen width, truncated to int; a screen 1080 px wide gives 864
        // px.
        int width = (int) (dm.widthPixels * 0.8);
        mDrawer.setMenuSize(width);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("注册用户");
        mEdtSearch.setHint("身份证、手机号、姓名");
        initSlidingMenuView();
        // The fragment field is assigned only here; onFilter, onClearFilter, onEdtText, onSearch
        // and onClear all dereference it, so they rely on initView having run.
        fragment = new FragmentRegUserList();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    /**
     * These views are found through mDrawer.getMenuView() because they belong to the sliding-menu
     * layout.
     */
    private void initSlidingMenuView() {
        mTvDate = (TextView) mDrawer.getMenuView().findViewById(R.id.tv_begindate);
        mTvEndDate = (TextView) mDrawer.getMenuView().findViewById(R.id.tv_enddate);
        mBtnReset = (Button) mDrawer.getMenuView().findViewById(R.id.btn_reset);
        mBtnConfrim = (Button) mDrawer.getMenuView().findViewById(R.id.btn_confrim);
        mRgPatientInfo = (RadioGroup) mDrawer.getMenuView().findViewById(R.id.rg_patient_info);
        // Both date labels start at today's date in yyyy-MM-dd format.
        mTvDate.setText(DateUtils.getDataTime("yyyy-MM-dd"));
        mTvEndDate.setText(DateUtils.getDataTime("yyyy-MM-dd"));
        mTvDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnConfrim.setOnClickListener(this);
        // Each picker opens at the current date and writes the chosen date into its own label.
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date())
                .build();
        mEndDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvEndDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date())
                .build();
    }

    public void setTotal(int total) {
        mTvTotal.setText("用户总数：" + total);
    }

    @Override
    public void onClick(View v) {
        // The drawer's clicks are dispatched by view id; clicks from other ids fall through with
        // no effect.
        if (v.getId() == R.id.tv_begindate) {
            mDateTimePicker.show();
        } else if (v.getId() == R.id.tv_enddate) {
            mEndDateTimePicker.show();
        } else if (v.getId() == R.id.btn_reset) {
            onClearFilter();
        } else if (v.getId() == R.id.btn_confrim) {
            onFilter();
        }
    }


    @OnClick(R.id.tv_filter)
    protected void onShowDrawer() {
        mDrawer.toggleMenu();
    }

    @OnClick(R.id.tv_stat)
    protected void onShowStat() {
        // The label texts are passed exactly as shown, so after a reset both dates go out empty.
        RegUserStatActivity.startAty(this, mTvDate.getText().toString(), mTvEndDate.getText().toString());
    }

    FragmentRegUserList fragment;

    private void onFilter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("begindate", mTvDate.getText().toString());
        map.put("enddate", mTvEndDate.getText().toString());
        // A value of -1 means no radio button is checked; the "patient" key is then left out of
        // the map.
        int resid = mRgPatientInfo.getCheckedRadioButtonId();
        if (resid != -1) {
            // The button is looked up by the checked id, so its getId() equals resid. A checked
            // button other than rb_true or rb_false adds no "patient" key.
            RadioButton checkRadio = (RadioButton) mDrawer.getMenuView().findViewById(resid);
            if (checkRadio.getId() == R.id.rb_true) {
                map.put("patient", "y");
            } else if (checkRadio.getId() == R.id.rb_false) {
                map.put("patient", "n");
            }
        }
        fragment.onFilter(map);
        mDrawer.closeMenu();
    }

    private void onClearFilter() {
        mRgPatientInfo.clearCheck();
        // The dates are cleared to empty text rather than reset to today, so a later confirm sends
        // empty begin and end dates.
        mTvDate.setText("");
        mTvEndDate.setText("");
        fragment.onReset();
        mDrawer.closeMenu();
    }

    @OnTextChanged(value = R.id.edt_search_box, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onEdtText(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while the box has text. An empty box, whether typed away or
        // cleared, reloads the list.
        mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        if (TextUtils.isEmpty(s)) {
            fragment.onRefresh();
        }
    }

    @OnEditorAction(value = R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The event counts as handled even when the trimmed word is empty, so a blank search does
        // nothing yet still consumes the key.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Trimming means input of spaces alone does not search. The keyboard is hidden only
            // when a search actually runs.
            String word = mEdtSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(word)) {
                DeviceHelper.hideSoftKeyboard(v);
                fragment.onKeywordSearch(word);
            }
            handled = true;
        }
        return handled;
    }

    @OnClick(R.id.iv_clear)
    public void onClear() {
        // Setting empty text also fires onEdtText, which calls onRefresh on its own; this method
        // then calls it again.
        mEdtSearch.setText("");
        fragment.onRefresh();
    }
}
