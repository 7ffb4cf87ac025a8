package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * 疾病档案: a patient's archive by ID card. Type 0 shows the health home (record kinds and lab
 * indicators, FragmentHealthHome) above the time line of all records; any other type lists only
 * the records of that type (UIHelper.showArchiveListAty), titled by its name.
 */
public class DiseaArchActivity extends BaseActivity {

    private String name, card, puid;
    private int type;

    public static void startAty(Context context, String name, String card, String puid) {
        Intent intent = new Intent(context, DiseaArchActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("card", card);
        intent.putExtra("puid", puid);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_disea_arch);
    }

    @Override
    protected void init() {
        super.init();
        name = getIntent().getStringExtra("name");
        card = getIntent().getStringExtra("card");
        puid = getIntent().getStringExtra("puid");
        // startAty never puts "type", so screens opened through it always get 0: the health home
        // above the full time line.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        // With no name, the bar falls back to the fixed disease-archive title.
        if (TextUtils.isEmpty(name)) {
            setChatActionBar(R.string.disease_archive, this, puid);
        } else {
            setChatActionBar(name, this, puid);
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (type == 0) {
            trans.replace(R.id.fl_header, FragmentHealthHome.newInstance(card, puid));
            // Type 0 uses the list overload that also takes the name; other types pass only type,
            // card and puid.
            trans.replace(R.id.fl_container, FragmentDiseaArchList.newInstance(0, name, card, puid));
        } else {
            // Without the health home, the header frame is set to GONE so it takes no space.
            findViewById(R.id.fl_header).setVisibility(View.GONE);
            trans.replace(R.id.fl_container, FragmentDiseaArchList.newInstance(type, card, puid));
        }
        trans.commit();
    }
}
