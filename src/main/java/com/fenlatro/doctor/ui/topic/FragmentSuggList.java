/*
 * Loads one user's articles from getSuggList and shows them in a BaseRecyViewFragment list.
 * newInstance puts the type and uid into the arguments, and init reads them back. setAdapter
 * installs the adapter with this fragment as its item listener, and initData starts the first load
 * through onRefresh. onLoad sends the request only for page 0, then hands the article list to
 * onSuccess or the error text to onFail. A tap hands the tapped article to SuggDetaActivity.
 */
package com.fenlatro.doctor.ui.topic;

import android.os.Bundle;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.KnowListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.mine.SuggDetaActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A doctor's or patient's articles (getSuggList of one type for one uid), on their profile page; a
 * tap opens the article.
 */
public class FragmentSuggList extends BaseRecyViewFragment {

    private int mType;
    private String uid;

    public static FragmentSuggList newInstance(int type, String uid) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("uid", uid);
        FragmentSuggList frag = new FragmentSuggList();
        frag.setArguments(b);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        Bundle b = getArguments();
        // Without arguments, mType stays 0 and uid stays null.
        if (b != null) {
            mType = b.getInt("type");
            uid = b.getString("uid");
        }
    }

    @Override
    protected void setAdapter() {
        mAdapter = new KnowListAdapter(0);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // The whole list comes in one answer, so there is no next page.
        if (pageNum > 0) {
            onSuccess(new ArrayList());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The type goes as a decimal string, e.g. 2 becomes "2".
        params.put("type", "" + mType);
        ApiService service = RestClient.createService(ApiService.class);
        service.getSuggList(params).enqueue(new RespHandler<ArticleList>() {
            @Override
            public void onSucceed(RespEntity<ArticleList> resp) {
                ArticleList list = resp.getResponse_params();
                // A missing body or a null suggests list becomes an empty list, so onSuccess is
                // never handed null.
                onSuccess(list != null && list.getSuggests() != null ? list.getSuggests() : new ArrayList());
            }

            @Override
            public void onFailed(RespEntity<ArticleList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // The adapter returns the item at this position as an article entity, which is passed on
        // whole.
        ArticleList.SuggestsEntity article = mAdapter.getItem(position);
        SuggDetaActivity.startAty(getActivity(), article);
    }
}
