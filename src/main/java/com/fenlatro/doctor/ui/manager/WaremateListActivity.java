/*
 * Hosts FragmentPatientHome for a keyword and a data type taken from the launch intent. The action
 * bar shows the keyword followed by 管理, and setPatientTotal appends a count to it through
 * OnPatientTotalListener.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.patient.FragmentPatientHome;
import com.fenlatro.doctor.ui.patient.OnPatientTotalListener;

public class WaremateListActivity extends BaseActivity implements OnPatientTotalListener {

    private String keyword;
    private int datatype;

    /**
     * This overload stores the system flag in AppContext under "sf_system" and then launches with
     * datatype -1.
     */
    public static void startAty(Context c, String keyword, boolean system) {
        AppContext.set("sf_system", system);
        startAty(c, keyword, -1);
    }

    public static void startAty(Context c, String keyword, int datatype) {
        Intent intent = new Intent(c, WaremateListActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("datatype", datatype);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_waremate_list);
    }

    /**
     * The extras are read here so that keyword and datatype are set before initView uses them;
     * datatype defaults to -1 when absent.
     */
    @Override
    protected void init() {
        super.init();
        keyword = getIntent().getStringExtra("keyword");
        datatype = getIntent().getIntExtra("datatype", -1);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(keyword + "管理");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentPatientHome fragment = FragmentPatientHome.newInstance(keyword, datatype);
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    @Override
    public void setPatientTotal(int total) {
        // The title is rebuilt from the keyword each time, so a total of 12 gives the keyword
        // followed by 管理(12).
        setActionBar(keyword + "管理(" + total + ")");
    }
}
