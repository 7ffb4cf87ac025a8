/*
 * Stand-in for the IM demo UI's chat screen: opens the session named by the Intent extras
 * "recipients" (session id), "contact_user" (title) and "arg_user_data" (userData of what is
 * sent); its ChattingFragment shows and sends the messages kept on the device.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.yuntongxun.ecdemo.common.ECDemoKit;

public class ChattingActivity extends AppCompatActivity {

    private static final int MENU_RIGHT = 1;

    /** The open session's messages and input. */
    public ChattingFragment mChattingFragment;
    private String mSessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionId = getIntent().getStringExtra("recipients");
        setTitle(getIntent().getStringExtra("contact_user"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mChattingFragment = (ChattingFragment) getSupportFragmentManager().findFragmentByTag("chatting");
        if (mChattingFragment == null) {
            mChattingFragment = new ChattingFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mChattingFragment, "chatting").commit();
        }
    }

    /**
     * A group session (id starting with "g") gets a button that asks the app's UI provider.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ECDemoKit.uiProvider() != null && mSessionId.toLowerCase().startsWith("g")) {
            menu.add(0, MENU_RIGHT, 0, "群资料").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == MENU_RIGHT) {
            ECDemoKit.uiProvider().onRightavigationBarClick(this, mSessionId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
