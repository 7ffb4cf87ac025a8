/*
 * Shows the management menu as a four-column grid and opens a screen for each menu entry. initView
 * sets up the adapter, with this activity as its click listener, and a grid whose span lookup
 * reads each item's level. initData requests the modules for the logged-in user's duid and
 * flattens each group and its items into one list tagged with that level. onItemClick reads the
 * clicked entry's numeric code and title and switches on the code to start the matching activity
 * with fixed arguments. Adapter positions are the shared key between the grid, the click handler
 * and the data.
 */
package com.fenlatro.doctor.ui.manager;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.SysMenuAdapter;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.patient.ClinicPatientActivity;
import com.fenlatro.doctor.ui.patient.HosPatientMangeActivity;
import com.fenlatro.doctor.ui.patient.LeaveHosPatientActivity;
import com.fenlatro.doctor.ui.statistics.DoctorStatistialActivity;
import com.fenlatro.doctor.ui.statistics.MsgStatistialActivity;
import com.fenlatro.doctor.ui.statistics.PatientStatistialActivity;
import com.fenlatro.doctor.ui.statistics.WaremateStatistialActivity;
import com.fenlatro.doctor.ui.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 管理首页
 */
public class ManagerHomeActivity extends BaseActivity implements OnListItemClickListener {

    /**
     * Left package-private so ManagerHomeActivity$$ViewInjector, in the same package, can assign
     * and clear it directly.
     */
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Holds the flattened menu as JsonObjects; getSpanSize and onItemClick both look up items in
     * it by adapter position.
     */
    SysMenuAdapter mAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_manager_home);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.menu_manager);

        mAdapter = new SysMenuAdapter();
        mAdapter.setItemOptionClickListener(this);
        // Four columns: a level-1 header spans all four, while level-2 entries take one cell each.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a header at position 0 with level 1 returns 4 and fills its own row;
                // the four level-2 entries after it return 1 each and share the next row, and a
                // fifth wraps to the row below.
                JsonObject object = mAdapter.getItem(position);
                if (JsonUtil.getInt(object, "level") == 1) {
                    return 4;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 2, 0));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        ApiService apiService = RestClient.createService(ApiService.class);
        // The request is keyed by the logged-in user's duid and enqueued, so the callbacks below
        // run after initData has returned.
        Call<RespEntity<JsonObject>> call = apiService.getSysModular(AppContext.context().getLoginUser().getDuid());
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> respEntity) {
                // With no response params the user gets a toast and the adapter keeps whatever it
                // already held.
                if (respEntity.getResponse_params() == null) {
                    UIHelper.showToast("获取管理菜单失败");
                } else {
                    JsonArray array = respEntity.getResponse_params().getAsJsonArray("data");
                    List<JsonObject> objects = new ArrayList<>();
                    // Flattens depth-first: data [{A, items:[a1,a2]}, {B}] becomes A(level 1),
                    // a1(2), a2(2), B(1), so each header is followed by its own items.
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject object = array.get(i).getAsJsonObject();
                        // The level is written into the parsed response objects themselves, which
                        // is where the span lookup reads it back.
                        object.addProperty("level", 1);
                        objects.add(object);
                        // A group without items adds only its header row.
                        if (object.has("items")) {
                            JsonArray items = object.getAsJsonArray("items");
                            for (int j = 0; j < items.size(); j++) {
                                JsonObject item = items.get(j).getAsJsonObject();
                                item.addProperty("level", 2);
                                objects.add(item);
                            }
                        }
                    }
                    // The order built above is the order the grid shows and the positions
                    // onItemClick resolves.
                    mAdapter.setData(objects);
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> respEntity) {
                // Shows the error text carried by the failed response.
                UIHelper.showToast(respEntity.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View v) {
        // Headers are items too, so a click on a level-1 row also reaches the switch with whatever
        // code it carries.
        JsonObject jsonObject = mAdapter.getItem(position);

        int code = JsonUtil.getInt(jsonObject, "code");
        // The entry's title is passed as the last argument to the statistics and diet screens.
        String stdcode = JsonUtil.getString(jsonObject, "title");
        Log.d("ManagerHomeActivity", "onItemClick: " + code);
        // Several codes share one branch, and codes from different groups, such as 101 and 201,
        // open the same screen with the same arguments.
        switch (code) {
            // Cases 105 to 107 differ only in the first argument, cy, zy or mz, matching 出院, 住院
            // and 门诊 in their comments; later trios follow this pattern with other flags.
            case 105:
                //病患数（出院）
                PatientStatistialActivity.startAty(this, "cy", "d", "d", "d",stdcode);
                break;
            case 106:
                //病患数（住院）
                PatientStatistialActivity.startAty(this, "zy", "d", "d", "d",stdcode);
                break;
            case 107:
                //病患数（门诊）
                PatientStatistialActivity.startAty(this, "mz", "d", "d", "d",stdcode);
                break;
            case 108:
                //患教内容统计
                WaremateStatistialActivity.startAty(this, "d",stdcode);
                break;
            case 401:
                //科室病患数（出院）
                PatientStatistialActivity.startAty(this, "cy", "k", "d", "y",stdcode);
                break;
            case 402:
                //科室病患数（住院）
                PatientStatistialActivity.startAty(this, "zy", "k", "d", "y",stdcode);
                break;
            case 403:
                //科室病患数（门诊)
                PatientStatistialActivity.startAty(this, "mz", "k", "d", "y",stdcode);
                break;
            case 404:
                //科室患教内容
                WaremateStatistialActivity.startAty(this, "k",stdcode);
                break;
            case 205:
                //科室新病患数（出院）
                PatientStatistialActivity.startAty(this, "cy", "d", "n", "d",stdcode);
                break;
            case 206:
                //科室新病患数（住院）
                PatientStatistialActivity.startAty(this, "zy", "d", "n", "d",stdcode);
                break;
            case 207:
                //科室新病患数（门诊）
                PatientStatistialActivity.startAty(this, "mz", "d", "n", "d",stdcode);
                break;
            // Makes the same call as code 108.
            case 208:
                //科室新增患教内容
                WaremateStatistialActivity.startAty(this, "d",stdcode);
                break;
            case 501:
                //餐饮管理（出院）
                PatientStatistialActivity.startAty(this, "cy", "l", "n", "n",stdcode);
                break;
            case 502:
                //餐饮管理（住院）
                PatientStatistialActivity.startAty(this, "zy", "l", "n", "n",stdcode);
                break;
            case 503:
                //餐饮管理（门诊）
                PatientStatistialActivity.startAty(this, "mz", "l", "n", "n",stdcode);
                break;

            case 504:
                //配餐统计
                WaremateStatistialActivity.startAty(this, "l",stdcode);
                break;
            // Passes an empty string where the other statistics cases pass a letter.
            case 824:
                //患教统计
                WaremateStatistialActivity.startAty(this, "",stdcode);
                break;
            // These five codes open PlanMessageActivity with 0; code 829 opens it with 1.
            case 110:
            case 210:
            case 304:
            case 604:
            case 704:
                PlanMessageActivity.startAty(this, 0);
                break;
            // These pairs pass boolean false, while the 80x cases below pass int 1, a different
            // argument type to startAty.
            case 201:
            case 101:
                //在院
                WaremateListActivity.startAty(this, "在院", false);
                break;

            case 202:
            case 102:
                //出院
                WaremateListActivity.startAty(this, "出院", false);
                break;

            case 103:
            case 203:
                //门诊
                WaremateListActivity.startAty(this, "门诊", false);
                break;
            case 104:
            case 204:
                //随访
                WaremateListActivity.startAty(this, "随访", false);
                break;

            case 602:
                //膳食管理
                DietPatientActivity.startAty(this,stdcode);
                break;

            case 601:
                //病患管理
                HosPatientMangeActivity.startAty(this, Constants.PATIENT_TYPE_IN_HOS_ALL, false);
                break;
            // Five codes open NoticeSendActivity with 0; code 809 opens it with 1.
            case 109:
            case 209:
            case 303:
            case 603:
            case 703:
                NoticeSendActivity.startAty(this, 0);
                break;
            case 801:
                //在院宣教
                WaremateListActivity.startAty(this, "在院", 1);
                break;
            case 802:
                //出院宣教
                WaremateListActivity.startAty(this, "出院", 1);
                break;
            case 803:
                //门诊宣教
                WaremateListActivity.startAty(this, "门诊", 1);
                break;

            case 804:
                //远程宣教
                WaremateListActivity.startAty(this, "病友", 1);
                break;

            // showAty opens the class with no extras, unlike the startAty calls.
            case 808:
                //数据批量导入
                UIHelper.showAty(this, HosDataImportActivity.class);
                break;


            case 805:
                //随访宣教
                UIHelper.showAty(this, FollowUpTplActivity.class);
                break;

            case 812:
                //账号审批
                UIHelper.showAty(this, RegUserActivity.class);
                break;
            case 809:
                //消息设置
                NoticeSendActivity.startAty(this, 1);
                break;
            case 806:
                //文章管理
                ArticleTypeManagerActivity.startAty(this, Constants.DICT_ARTICLE_SUBJECT);
                break;
            case 819:
                //消息统计
                UIHelper.showAty(this, MsgStatistialActivity.class);
                break;
            case 820:
                //病友统计
                UIHelper.showAty(this, DoctorStatistialActivity.class);
                break;
            case 830:
                //直播管理
                UIHelper.showAty(this, LiveIectureActivity.class);
                break;
            // Same call as 601, except that the last flag is true.
            case 825:
                //新增病患管理
                HosPatientMangeActivity.startAty(this, Constants.PATIENT_TYPE_IN_HOS_ALL, true);
                break;
            case 821:
                //科室新增病患数(出院）
                PatientStatistialActivity.startAty(this, "cy", "h", "d", "k",stdcode);
                break;
            case 822:
                //科室新增病患数(住院）
                PatientStatistialActivity.startAty(this, "zy", "h", "d", "k",stdcode);
                break;
            case 823:
                //科室新增病患数(门诊）
                PatientStatistialActivity.startAty(this, "mz", "h", "d", "k",stdcode);
                break;


            // 826 and 302 both open LeaveHosPatientActivity with true as the second argument; they
            // differ in title and last flag.
            case 826:
                //新出院病患管理
                LeaveHosPatientActivity.startAty(this, "出院患者", true, true);
                break;
            case 827:
                //新门诊病患管理
                ClinicPatientActivity.startAty(this, Constants.PATIENT_TYPE_MZ_ALL, true);
                break;
            // Passes true where the 10x and 20x cases pass false.
            case 828:
                //新随访管理
                WaremateListActivity.startAty(this, "随访管理", true);
                break;
            case 829:
                //新计划消息管理
                PlanMessageActivity.startAty(this, 1);
                break;
            case 302:
                //随访病患管理
                LeaveHosPatientActivity.startAty(this, "随访患者", true, false);
                break;
            case 831:
                //调查问卷管理
                UIHelper.showAty(this, QuestionnaireManagerActivity.class);
                break;
            // Code 807 matches but does nothing, so it neither opens a screen nor reaches the
            // default toast.
            case 807:
                break;
            // Any other code shows a toast with the code appended, so 999 gives 开发中...999, and
            // logs it a second time.
            default:
                UIHelper.showToast("开发中..." + code);
                Log.d("ManagerHomeActivity", "onItemClick: " + code);
                break;
        }
    }
}
