package com.fenlatro.doctor.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.ui.widget.progress_dialog.ProcessDialog;

import butterknife.ButterKnife;

/**
 * Base of the screens: setContentLayout sets the layout, the views are injected, then init,
 * initView and initData run in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ProcessDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mProgressDialog = DialogUtils.getProgressDialog(this, ProcessDialog.Style.SPIN_INDETERMINATE, "请稍后");
        setContentLayout();
        ButterKnife.inject(this);
        init();
        initView();
        initData();
    }

    protected abstract void setContentLayout();

    protected void init() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Shows the title in the action bar, with a back arrow.
     */
    public void setActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setActionBar(int resId) {
        setActionBar(getString(resId));
    }

    public void showProcessDialog() {
        mProgressDialog.show();
    }

    public void dismissProcessDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        dismissProcessDialog();
        ButterKnife.reset(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
