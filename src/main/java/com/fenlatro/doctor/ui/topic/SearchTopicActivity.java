/*
 * Puts a FragmentSearchTopics into fl_container and keeps a reference to it. The search box's
 * editor listener uses that reference to pass each trimmed, non-empty keyword to onSearch after
 * hiding the keyboard.
 */
package com.fenlatro.doctor.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * A keyword box over FragmentSearchTopics; the keyboard's search key searches.
 */
public class SearchTopicActivity extends BaseActivity {

    /**
     * This is the same instance committed in initView; searches are sent to it directly.
     */
    private FragmentSearchTopics fragment;

    public static void startAty(Context ctx) {
        ctx.startActivity(new Intent(ctx, SearchTopicActivity.class));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search_topic);
    }

    @Override
    protected void initView() {
        setActionBar("搜索话题");
        fragment = new FragmentSearchTopics();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();

        final EditText edtSearch = (EditText) findViewById(R.id.edt_search_box);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the default handling runs.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
                String word = edtSearch.getText().toString().trim();
                // An empty keyword does nothing and the keyboard stays open, yet the true below
                // still consumes the search action.
                if (!TextUtils.isEmpty(word)) {
                    DeviceHelper.hideSoftKeyboard(v);
                    fragment.onSearch(word);
                }
                return true;
            }
        });
    }
}
