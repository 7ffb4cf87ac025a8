/*
 * Screen for entering one drug record. The name can be typed or picked from a drug list, and
 * mEdtYF and mEdtPC can be filled from dictionary lists. Each picker returns through
 * onActivityResult under its own request code, 1, 2 or 3. On save, the inputs and any picked
 * drug's extra values go into a DrugRecord, which is posted on the default EventBus with
 * EVENT_MSG_ADD_DRUG_ITEM before the screen closes. selectedDrug is the only state carried from
 * picking to saving.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.DrugRecord;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SelectDrugActivity extends BaseActivity {

    @InjectView(R.id.edt_drugname)
    EditText mEdtName;

    @InjectView(R.id.edt_yf)
    EditText mEdtYF;

    @InjectView(R.id.edt_pc)
    EditText mEdtPC;

    @InjectView(R.id.edt_yl)
    EditText mEdtYL;

    @InjectView(R.id.edt_duration)
    EditText mEdtDuration;

    // 从药品字典选择的药品，未选择时为空；gg、bz、cd 从中取值
    private JsonObject selectedDrug;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_add_drug_item);
    }

    @Override
    protected void initView() {
        setActionBar("添加药品");
    }

    @OnClick(R.id.btn_save)
    protected void onSaveClick() {
        // Only the name is required. The other four inputs may be empty and are then stored as
        // empty strings.
        if(TextUtils.isEmpty(mEdtName.getText())) {
            UIHelper.showToast("请输入药品名");
            return;
        }

        String name = mEdtName.getText().toString();
        String yf = mEdtYF.getText().toString();
        String pc = mEdtPC.getText().toString();
        String yl = mEdtYL.getText().toString();

        DrugRecord record = new DrugRecord();
        record.setName(name);
        record.setYf(yf);
        record.setYl(yl);
        record.setPc(pc);
        record.setDuration(mEdtDuration.getText().toString());

        // A picked drug stays in selectedDrug even if the name is typed over afterwards, so its
        // three values are still copied. Without a pick, the three fields are set to empty strings
        // rather than left unset.
        if(this.selectedDrug!=null) {
            record.setGg(selectedDrug.get("gg").getAsString());
            record.setBz(selectedDrug.get("bz").getAsString());
            record.setCd((selectedDrug.get("cd").getAsString()));
        } else {
            record.setGg("");
            record.setBz("");
            record.setCd("");
        }
        // The record leaves this screen only through this event, so a receiver must already be
        // subscribed when save is pressed.
        EventBus.getDefault().post(new SendMessageEvent(record, Constants.EVENT_MSG_ADD_DRUG_ITEM));
        finish();
    }

    @OnClick(R.id.tv_drug_arrow)
    protected void onSelectDrug() {
        // Request code 1 is matched in onActivityResult, which parses the drug list's reply as
        // JSON.
        UIHelper.showAtyForResult(this, DrugDictListActivity.class, 1);
    }

    @OnClick(R.id.tv_yf_arrow)
    protected void OnSelectYF() {
        // Codes 2 and 3 send the returned text to mEdtYF and mEdtPC respectively. Both pickers are
        // the same activity with a different dictionary and title.
        SelectDictItemActivity.startAty(this, Constants.DICT_ITEM_WAY, "选择药品用法", 2);
    }

    @OnClick(R.id.tv_pc_arrow)
    protected void OnSelectPC() {
        SelectDictItemActivity.startAty(this, Constants.DICT_ITEM_FREQ, "选择用药频次", 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out of a picker, leaves the inputs and
        // selectedDrug as they were.
        if(resultCode==RESULT_OK) {
            if(requestCode==1) {
                // The drug list returns one JSON object as a string under "data". Its "zm" member
                // fills the name input, and the whole object is kept for the save step.
                String jsonStr = data.getStringExtra("data");
                Gson gson = new Gson();
                selectedDrug = gson.fromJson(jsonStr, JsonObject.class);
                mEdtName.setText(selectedDrug.get("zm").getAsString());
            } else if(requestCode==2) {
                String text = data.getStringExtra("data");
                mEdtYF.setText(text);
            } else if(requestCode==3) {
                String text = data.getStringExtra("data");
                mEdtPC.setText(text);
            }
        }
    }
}
