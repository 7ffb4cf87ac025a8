package com.fenlatro.doctor.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.ui.widget.progress_dialog.ProcessDialog;

import butterknife.ButterKnife;

/**
 * Base of the screens: setContentLayout sets the layout, the views are injected, then init,
 * initView and initData run in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String MASK_TAG = "mask";

    protected ProcessDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager here and removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // The dialog exists before any hook runs, so init, initView and initData may show it.
        mProgressDialog = DialogUtils.getProgressDialog(this, ProcessDialog.Style.SPIN_INDETERMINATE, "请稍后");
        setContentLayout();
        // Views are injected only after setContentLayout has set the layout they are found in.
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
        // There is no action bar when the theme has none and no toolbar is set, and then the title
        // is dropped.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setActionBar(int resId) {
        setActionBar(getString(resId));
    }

    private Context chatContext;
    private String chatPuid;

    /**
     * Shows the title, with a chat action for the patient puid that opens the patient's page (where
     * the chat starts). No action is shown for a patient without an account (puid empty or "0").
     */
    public void setChatActionBar(String title, Context context, String puid) {
        setActionBar(title);
        chatContext = context;
        chatPuid = puid;
        // Rebuilds the options menu so the chat action appears or goes away.
        supportInvalidateOptionsMenu();
    }

    public void setChatActionBar(int resId, Context context, String puid) {
        setChatActionBar(getString(resId), context, puid);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!TextUtils.isEmpty(chatPuid) && !"0".equals(chatPuid)) {
            MenuItem item = menu.add(com.fenlatro.doctor.R.string.action_chat);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    com.fenlatro.doctor.ui.topic.UserProfileActivity.startAty(chatContext, chatPuid);
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows or hides a mask over the screen's content with msg, or when msg is empty the text of
     * code (1: loading failed, 7: nothing found).
     */
    public void setMaskLayout(int visibility, int code, String msg) {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The mask is found by its tag, so repeated calls reuse one view.
        TextView mask = (TextView) content.findViewWithTag(MASK_TAG);
        if (mask == null) {
            mask = new TextView(this);
            mask.setTag(MASK_TAG);
            mask.setGravity(Gravity.CENTER);
            mask.setBackgroundColor(Color.WHITE);
            // Clickable so touches do not reach the content under it.
            mask.setClickable(true);
            content.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A non-empty msg wins. Otherwise code 7 shows the nothing-found text, and any other code
        // the loading-failed text.
        mask.setText(!TextUtils.isEmpty(msg) ? msg : code == 7 ? "没有找到相关数据" : "加载失败，请稍后重试");
        mask.setVisibility(visibility);
    }

    /**
     * Ends a request's progress dialog and shows the server's message, if any.
     */
    public void onProResult(RespEntity r) {
        dismissProcessDialog();
        if (r != null) {
            UIHelper.showToast(r.getError_msg());
        }
    }

    public void showProcessDialog() {
        mProgressDialog.show();
    }

    public void dismissProcessDialog() {
        // Calling it when no dialog is showing does nothing, so both callbacks and onDestroy may
        // call it.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen; MainActivity handles it itself.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away.
        dismissProcessDialog();
        ButterKnife.reset(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
