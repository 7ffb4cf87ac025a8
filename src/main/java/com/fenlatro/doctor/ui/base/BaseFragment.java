package com.fenlatro.doctor.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the fragments: the layout of getLayoutId is inflated, its views injected, then init,
 * initView and initData run in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Views are injected before the hooks, so init and initView can use them.
        ButterKnife.inject(this, view);
        init();
        initView(view);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment may outlive its view, so injected views are released with it.
        ButterKnife.reset(this);
    }
}
