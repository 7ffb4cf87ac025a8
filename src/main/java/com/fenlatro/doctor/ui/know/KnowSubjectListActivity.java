/*
 * Shows the article list for one subject, opened with a title and code through startAty. initView
 * reads both back and titles the action bar with the title, or with 专题 when the title is null or
 * empty. It then places a FragmentArticleList for a type-2 SuggClass into fl_container.
 */
package com.fenlatro.doctor.ui.know;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.SuggClass;
import com.fenlatro.doctor.ui.base.BaseActivity;

public class KnowSubjectListActivity extends BaseActivity {

    private String title;
    private int code;

    public static void startAty(Context c, String title, int code) {
        Intent intent = new Intent(c, KnowSubjectListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("code", code);
        c.startActivity(intent);
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }


    @Override
    protected void initView() {
        super.initView();

        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        // A missing code defaults to 0.
        code = intent.getIntExtra("code", 0);
        if (TextUtils.isEmpty(title)) {
            this.setActionBar("专题");
        } else {
            this.setActionBar(title);
        }

        SuggClass sugg = new SuggClass();
        sugg.setType(2);
        // The title serves as both the keywords and the title of the subject passed to the list
        // fragment.
        sugg.setKeywords(title);
        sugg.setTitle(title);
        sugg.setCode(code);
        FragmentArticleList fragment = FragmentArticleList.newInstance(sugg, "patient", 0);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }
}
