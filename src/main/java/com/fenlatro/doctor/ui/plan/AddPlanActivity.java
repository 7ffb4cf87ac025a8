/*
 * StepAdapter holds the plan's steps while the doctor edits. addStep appends a step from the day
 * and content fields, and each row's buttons either remove it or open TestCheckListActivity;
 * onActivityResult writes the picked items back into that step. The request code links the launch
 * and the result by packing the step's position together with the item code. sendPlan checks the
 * name and steps, wraps them with the patient's and the logged-in doctor's fields into one push
 * request, and on success tells other screens over EventBus before closing.
 */
package com.fenlatro.doctor.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.CheckTestItem;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.PlanDeta;
import com.fenlatro.doctor.model.PlanList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.base.BaseListAdapter;
import com.fenlatro.doctor.ui.remind.TestCheckListActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 添加随访计划: the doctor names the plan and adds its steps (day, what to do, and examinations
 * and tests picked in TestCheckListActivity). Sending pushes the plan to the patient as a plan
 * message (msgtype 6, submsgtype 601, the plan in content1), then posts event 515 so that the
 * patient's plan list reloads, and closes.
 */
public class AddPlanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The patient travels as a Parcelable extra and is read back in init; sendPlan needs it for
     * every addressee field.
     */
    public static void startAty(Context context, HosPaitentList.HosPatientEntity patient) {
        Intent intent = new Intent(context, AddPlanActivity.class);
        intent.putExtra("patient", patient);
        context.startActivity(intent);
    }

    private HosPaitentList.HosPatientEntity mPatInfo;
    private EditText mEdtName;
    private EditText mEdtDays;
    private EditText mEdtContent;
    /**
     * Created with the activity, so it exists before initView attaches it to the list.
     */
    private StepAdapter mAdapter = new StepAdapter();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_add_plan);
    }

    @Override
    protected void init() {
        mPatInfo = getIntent().getParcelableExtra("patient");
    }

    @Override
    protected void initView() {
        setActionBar("添加随访计划");
        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtDays = (EditText) findViewById(R.id.edt_days);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        ((ListView) findViewById(R.id.list_steps)).setAdapter(mAdapter);
        findViewById(R.id.btn_add_step).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fixed buttons are matched by id first. Any other click comes from a step row, whose
        // buttons getRealView tagged with the row position.
        if (v.getId() == R.id.btn_add_step) {
            addStep();
        } else if (v.getId() == R.id.btn_send) {
            sendPlan();
        } else {
            // the buttons of a step carry its position
            int position = (Integer) v.getTag();
            if (v.getId() == R.id.btn_delete) {
                mAdapter.remove(position);
            } else {
                // btn_check opens code 4, and the remaining step button, btn_test, opens code 3.
                pickItems(position, v.getId() == R.id.btn_check ? 4 : 3);
            }
        }
    }

    private void addStep() {
        // Both fields must be filled before a step is built; if either is missing, a toast
        // explains and nothing is added. The days text is parsed as an int, so the field has to
        // hold digits.
        if (TextUtils.isEmpty(mEdtDays.getText())) {
            UIHelper.showToast("请输入第几天");
            return;
        }
        if (TextUtils.isEmpty(mEdtContent.getText())) {
            UIHelper.showToast("请输入随访内容");
            return;
        }
        PlanDeta.PlanDetaEntity step = new PlanDeta.PlanDetaEntity();
        step.setDays(Integer.parseInt(mEdtDays.getText().toString()));
        step.setContent(mEdtContent.getText().toString());
        // The step is added as a one-element list through addData, then both fields are cleared
        // for the next step; the name field is left as it is.
        mAdapter.addData(Collections.singletonList(step));
        mEdtDays.setText("");
        mEdtContent.setText("");
    }

    /**
     * Opens the laboratory tests (code 3) or examinations (code 4) with the step's items already picked; the
     * request code carries the step's position and the code.
     */
    private void pickItems(int position, int code) {
        Intent intent = new Intent(this, TestCheckListActivity.class);
        intent.putExtra("code", code);
        // All of the step's items, of both codes, are handed over as the current selection.
        intent.putParcelableArrayListExtra("data", mAdapter.getItem(position).getItems().getTestitems());
        // Example: position 2 and code 4 give 24, and onActivityResult reads back 24 % 10 = 4 and
        // 24 / 10 = 2. One digit is enough for the code because it is only ever 3 or 4.
        startActivityForResult(intent, position * 10 + code);
    }

    /**
     * The items picked for one code replace the step's items of that code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an intent leaves the step's items untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        int code = requestCode % 10;
        ArrayList<PlanDeta.PlanDetaEntity.ItemsEntity.TestItem> items =
                mAdapter.getItem(requestCode / 10).getItems().getTestitems();
        // Removal runs through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException. Only items of the returned code are
        // removed, so picking tests keeps the step's examinations and the reverse.
        for (Iterator<PlanDeta.PlanDetaEntity.ItemsEntity.TestItem> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getPcode() == code) {
                it.remove();
            }
        }
        ArrayList<CheckTestItem> picked = data.getParcelableArrayListExtra("data");
        // A result without a "data" list just clears that code's items. Each picked CheckTestItem
        // becomes a TestItem with its code, the request's code as pcode, and its name.
        if (picked != null) {
            for (CheckTestItem item : picked) {
                items.add(new PlanDeta.PlanDetaEntity.ItemsEntity.TestItem(item.getCode(), code, item.getName()));
            }
        }
        // The list returned by getTestitems was edited in place, so the rows are redrawn to show
        // the new names.
        mAdapter.notifyDataSetChanged();
    }

    private void sendPlan() {
        String name = mEdtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIHelper.showToast("请输入计划名称");
            return;
        }
        // A plan needs a name (trimmed, so a name of only blanks counts as empty) and at least one
        // step.
        if (mAdapter.getCount() == 0) {
            UIHelper.showToast("请添加随访内容");
            return;
        }
        PlanList.PlanBaseEntity intro = new PlanList.PlanBaseEntity();
        intro.setName(name);
        // getSteps hands over a new ArrayList, so the plan's list and the adapter's list are
        // separate, though the step objects inside are shared.
        final PlanDeta plan = new PlanDeta(intro, mAdapter.getSteps());

        User.UserEntity doctor = AppContext.context().getLoginUser();
        Map<String, Object> params = new HashMap<>();
        // The patient's puuid and puid fill both the addressee fields (touid, topuid) and the
        // patient fields.
        params.put("touid", mPatInfo.getPuuid());
        params.put("to_channel_id", "0");
        params.put("puuid", mPatInfo.getPuuid());
        params.put("tousername", mPatInfo.getName());
        params.put("puid", mPatInfo.getPuid());
        params.put("topuid", mPatInfo.getPuid());
        // ptype "0" gives 在院, "2" gives 门诊, and any other value, null included, gives 出院. Calling
        // equals on the constant keeps a null ptype from throwing.
        params.put("patientperiod", "0".equals(mPatInfo.getPtype()) ? "在院"
                : "2".equals(mPatInfo.getPtype()) ? "门诊" : "出院");
        params.put("hosid", doctor.getHosid());
        params.put("duid", doctor.getDuid());
        params.put("duuid", doctor.getDuuid());
        params.put("dname", doctor.getUsername());
        params.put("dtitle", doctor.getBase().getTitle());
        params.put("dtype", doctor.getBase().getDtype());
        params.put("deptid", doctor.getDeptid());
        params.put("title", name);
        params.put("description", "随访计划: " + name);
        params.put("content", "");
        // The plan goes as a Gson tree of its fields under content1, while content stays empty.
        params.put("content1", new Gson().toJsonTree(plan));
        params.put("msgtype", 6);
        params.put("submsgtype", 601);
        params.put("toutype", 1);

        // The progress dialog is dismissed in both callbacks.
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        service.pushMsgToSingleDevice(params).enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                dismissProcessDialog();
                // Even on success, the server's message is shown as the toast.
                UIHelper.showToast(resp.getError_msg());
                // plan was declared final so this callback can post it with the event.
                EventBus.getDefault().post(new SendMessageEvent<>(plan, Constants.EVENT_MSG_PUB_PLAN));
                finish();
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                dismissProcessDialog();
                // On failure the screen stays open with the entered plan, so the doctor can send
                // again.
                UIHelper.showToast(resp.getError_msg());
            }
        });
    }

    /**
     * The plan's steps, each with buttons to pick its examinations and tests or to remove it.
     */
    private class StepAdapter extends BaseListAdapter<PlanDeta.PlanDetaEntity> {

        /**
         * Removes by the position tagged on the row's delete button and redraws the list.
         */
        void remove(int position) {
            mData.remove(position);
            notifyDataSetChanged();
        }

        List<PlanDeta.PlanDetaEntity> getSteps() {
            return new ArrayList<>(mData);
        }

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every field and tag below is set on each bind, not only
                // when the row is inflated.
                convertView = mInflater.inflate(R.layout.item_plan_step, parent, false);
            }
            PlanDeta.PlanDetaEntity step = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_days)).setText("第" + step.getDays() + "天");
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(step.getContent());
            StringBuilder names = new StringBuilder();
            for (PlanDeta.PlanDetaEntity.ItemsEntity.TestItem item : step.getItems().getTestitems()) {
                // Names are joined with 、 between them, so items A and B give "A、B"; with no items
                // the line is hidden.
                names.append(names.length() > 0 ? "、" : "").append(item.getName());
            }
            TextView tvItems = (TextView) convertView.findViewById(R.id.tv_items);
            tvItems.setText("检查检验: " + names);
            tvItems.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
            for (int id : new int[]{R.id.btn_check, R.id.btn_test, R.id.btn_delete}) {
                View button = convertView.findViewById(id);
                // The tag is rewritten on every bind because a recycled row may now stand for a
                // different position; onClick reads it back.
                button.setTag(position);
                button.setOnClickListener(AddPlanActivity.this);
            }
            return convertView;
        }
    }
}
