/*
 * Shows the analysis of one test item for one card. startAty passes card, name and eng as intent
 * extras, and initView reads them back, shows the header text and starts one request. If the
 * answer carries a non-null body, that JSON is tagged with a record type and data style and handed
 * to a FragmentArchDetaList placed in fl_container. A failed request changes nothing on screen.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;

import retrofit2.Call;

// 检验指标分析
public class TestAnalysisActivity extends BaseActivity {
    private String card;
    private String name;
    private String eng;

    @InjectView(R.id.tv_name)
    TextView mTvName;

    private FragmentArchDetaList fragment;

    /**
     * The three extras are the only input of this screen. An extra left null is read back as null
     * in initView.
     */
    public static void startAty(Context c, String card, String name, String eng) {
        Intent intent = new Intent(c, TestAnalysisActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("name", name);
        intent.putExtra("eng", eng);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_testitem_analysis);
    }

    @Override
    protected void initView() {
        setActionBar("检验指标分析");
        Intent intent = getIntent();
        this.card = intent.getStringExtra("card");
        this.name = intent.getStringExtra("name");
        this.eng = intent.getStringExtra("eng");

        // For example, name "A" and eng "B" show "A(B)". A null value is formatted as the text
        // "null".
        mTvName.setText(String.format("%s(%s)", this.name, this.eng));
        query();
    }

    private void query() {
        ApiService service = RestClient.createService(ApiService.class);
        // Only card and eng select the records. name is used for the header only.
        Call<RespEntity<JsonObject>> call = service.getTestItemList(card, eng);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                if(resp.getResponse_params()!=null) {
                    JsonObject json = resp.getResponse_params();
                    onShowFragmentList(json);
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {

            }
        });
    }

    private void onShowFragmentList(JsonObject json) {
        // Both properties are added to the server's object itself, so the fragment gets the
        // response fields plus these two.
        json.addProperty("recordtype", Constants.ARCHIVE_SUBTYPE_TESTITEM);
        json.addProperty("datastyle", 1);

        // The field keeps the most recently shown list fragment.
        fragment = FragmentArchDetaList.newInstance(json);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // replace swaps out any earlier list in fl_container instead of stacking another one. The
        // answer may come after the screen saved its state, so the commit allows losing it.
        transaction.replace(R.id.fl_container, fragment);
        transaction.commitAllowingStateLoss();
    }
}
