/*
 * Hosts FragmentDictItemList in the container and wires a search box to it. startAty passes the
 * dictionary type and the title, and initView reads them back, adds the fragment and sets up the
 * box. Every edit in the box goes through onSearch to the fragment's own filter, so the list
 * narrows as the doctor types.
 */
package com.fenlatro.doctor.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * Picks a dictionary text (type 1 frequency, 2 route) from FragmentDictItemList, with a search
 * box; the fragment answers the caller's request with the text under "data".
 */
public class SelectDictItemActivity extends BaseActivity {

    private FragmentDictItemList fragment;

    /**
     * req comes back with the result to the calling activity's onActivityResult, which lets one
     * caller open several dictionaries and tell their answers apart.
     */
    public static void startAty(Activity aty, int type, String title, int req) {
        Intent intent = new Intent(aty, SelectDictItemActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        aty.startActivityForResult(intent, req);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_select_item_list);
    }

    @Override
    protected void initView() {
        setActionBar(getIntent().getStringExtra("title"));
        // A missing type falls back to the frequency dictionary.
        fragment = FragmentDictItemList.newInstance(getIntent().getIntExtra("type", Constants.DICT_ITEM_FREQ));
        // commitAllowingStateLoss lets the add go through even if the activity's state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
        // The box is wired only after the fragment exists, because every text change calls
        // fragment.onSearch at once.
        initSearchBox();
    }

    protected void onSearch(String keyword) {
        fragment.onSearch(keyword);
    }

    /**
     * Every change of the search box filters the list; the clear button shows while there is text.
     */
    protected void initSearchBox() {
        final EditText edtSearch = (EditText) findViewById(R.id.edt_search_box);
        final View ivClear = findViewById(R.id.iv_clear);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button with INVISIBLE, which keeps its space so the
                // box does not shift.
                ivClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                onSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering already ran on each keystroke, so the search key only hides the
                // keyboard. Returning true consumes that action, and other actions fall through to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DeviceHelper.hideSoftKeyboard(v);
                    return true;
                }
                return false;
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged with empty text, which hides the button and sends
                // an empty keyword to the fragment.
                edtSearch.setText("");
            }
        });
    }
}
