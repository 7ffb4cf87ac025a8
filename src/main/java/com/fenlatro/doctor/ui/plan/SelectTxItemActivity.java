/*
 * Lets the user pick a template item from a FragmentTxItemList and filter it with a search box.
 * startAty passes the request code both as the "rcode" extra and as the activity request code, and
 * initView gives that code to the fragment it adds. Typing and clearing both send the query text
 * to fragment.onSearch, while the search key only hides the keyboard.
 */
package com.fenlatro.doctor.ui.plan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * 选择模板项目
 */
public class SelectTxItemActivity extends BaseActivity {

    @InjectView(R.id.fl_container)
    protected FrameLayout mFlContainer;

    @InjectView(R.id.edt_search_box)
    EditText mEdtSearch;

    @InjectView(R.id.iv_clear)
    ImageView mIvClear;

    FragmentTxItemList fragment;

    /**
     * req is both the request code the caller's onActivityResult will see and the fragment
     * argument read back in initView.
     */
    public static void startAty(Activity aty, int req) {
        Intent intent = new Intent();
        intent.putExtra("rcode", req);
        intent.setClass(aty, SelectTxItemActivity.class);
        aty.startActivityForResult(intent, req);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_select_item_list);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.please_select);
        Intent intent = getIntent();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Without an "rcode" extra the fragment receives 0.
        fragment = FragmentTxItemList.newInstance(intent.getIntExtra("rcode", 0));
        transaction.add(R.id.fl_container, fragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, though that transaction is then lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        // Other actions return false and get default handling; filtering already happens on each
        // keystroke in onEdtText.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            DeviceHelper.hideSoftKeyboard(v);
            return true;
        }
        return false;
    }

    @OnTextChanged(R.id.edt_search_box)
    public void onEdtText(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as text
        // appears.
        mIvClear.setVisibility((TextUtils.isEmpty(s)) ? View.INVISIBLE : View.VISIBLE);
        fragment.onSearch(s.toString());
    }

    @OnClick(R.id.iv_clear)
    public void onClear() {
        // setText also fires onEdtText, which hides the clear icon.
        mEdtSearch.setText("");
        fragment.onSearch("");
    }
}
