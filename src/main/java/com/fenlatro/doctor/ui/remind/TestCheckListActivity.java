/*
 * Lets the user pick test or check items. The first container shows the catalogue fragment (type
 * 1) and the second the selected-items fragment (type 0), both for the same code. Preset items
 * from the "data" extra are added to the selected pane after it completes a refresh, keeping only
 * those whose pcode equals code. Typing in the search box filters the catalogue as the text
 * changes. Confirm returns the selected list in the "data" result extra and finishes.
 */
package com.fenlatro.doctor.ui.remind;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.CheckTestItem;
import com.fenlatro.doctor.model.PlanDeta;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * desc   :检查检验项目列表
 */
public class TestCheckListActivity extends BaseActivity {
    @InjectView(R.id.id_text)
    TextView mTvText;
    @InjectView(R.id.fl_container)
    FrameLayout frameLayout1;
    @InjectView(R.id.fl_container_1)
    FrameLayout frameLayout2;
    @InjectView(R.id.edt_search_box)
    EditText mEdtSearch;
    @InjectView(R.id.iv_clear)
    ImageView mIvClear;

    /**
     * 3 (the default) or 4; picks the title and the catalogue, and filters the preset items by
     * pcode.
     */
    private int code;
    /**
     * ft is the catalogue pane and fb the selected pane; both are created in initView.
     */
    FragmentTestCheckList ft = null;
    FragmentTestCheckList fb = null;
    float y = 0L;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_testcheck_list);
    }

    @Override
    protected void init() {
        // Defaults to 3, which both picks the "检验项目" title and loads the test-item catalogue.
        code = getIntent().getIntExtra("code", 3);
    }

    @Override
    protected void initView() {
        super.initView();
        if(code==4){
            setActionBar("检查项目");
        }else {
            setActionBar("检验项目");
        }
        // The catalogue gets type 1 and the selected list type 0; this activity is passed so
        // catalogue clicks can reach insertTestItem.
        ft = FragmentTestCheckList.newInstance(code, 1, this);
        fb = FragmentTestCheckList.newInstance(code, 0, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, ft);
        transaction.replace(R.id.fl_container_1, fb);
        transaction.commit();
        // Whenever fb reports a completed refresh, the preset items are inserted again;
        // insertTestItem's dedup by code stops repeats from doubling.
        fb.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String msg) {
                ArrayList<PlanDeta.PlanDetaEntity.ItemsEntity.TestItem> list = getIntent().getParcelableArrayListExtra("data");
                if (list != null) {
                    for (PlanDeta.PlanDetaEntity.ItemsEntity.TestItem item : list) {
                        // Only preset items of this screen's kind are restored, e.g. with code 4
                        // an item with pcode 3 is skipped.
                        if (item.getPcode() == code) {
                            CheckTestItem entity = new CheckTestItem();
                            entity.setCode(item.getCode());
                            entity.setPcode(item.getPcode());
                            entity.setName(item.getName());
                            insertTestItem(entity);
                        }
                    }
                }
            }
        });
        // Returning true consumes every touch on this label.
        mTvText.setOnTouchListener(new View.OnTouchListener() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    frameLayout1.getLayoutParams();
            int height = layoutParams.height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Called from the catalogue fragment's item click, and forwards the item to the selected pane.
     */
    public void insertTestItem(CheckTestItem entity) {
        fb.insertTestItem(entity);
    }

    @OnClick(R.id.tv_confrim)
    protected void onSaveClick() {
        // The selected pane's adapter data is returned as the "data" extra with RESULT_OK.
        ArrayList<CheckTestItem> list = (ArrayList<CheckTestItem>) fb.getmAdapter().getData();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            DeviceHelper.hideSoftKeyboard(v);
            handled = true;
        }
        return handled;
    }

    @OnTextChanged(R.id.edt_search_box)
    public void onEdtText(CharSequence s, int start, int before, int count){
        mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        ft.onSearch(s.toString());
    }

    @OnClick(R.id.iv_clear)
    public void onClear(){
        // Clearing the box and searching for an empty string makes the catalogue reload through
        // onRefresh instead of filtering.
        mEdtSearch.setText("");
        ft.onSearch("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
