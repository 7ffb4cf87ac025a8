/*
 * Screen where the logged-in doctor puts one patient into child groups or takes them out. startAty
 * passes a PatGroupStat in the intent; its name becomes the title, and its data lists the child
 * group names already chosen. initData builds one tag section per top-level group of the login
 * user and checks the children whose names match. Each tag tap, and the clear-all control, sends a
 * setPatGroup request keyed by the doctor's duid and the patient's puid. Any success sets
 * RESULT_OK so the caller, which started this screen with REQ_CODE_FOR_UPDATE, can refresh.
 */
package com.fenlatro.doctor.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.PatGroupStat;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.widget.tag.Tag;
import com.fenlatro.doctor.ui.widget.tag.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class PatGroupActivity extends BaseActivity {
    @InjectView(R.id.container)
    protected ViewGroup mViewGroup;
    /**
     * Read from the "gstat" extra in initView. When it is null, no child group is pre-checked and
     * the title is not set.
     */
    private PatGroupStat pgStat;

    /**
     * Started for a result, so the RESULT_OK set after a successful change reaches the caller's
     * onActivityResult under REQ_CODE_FOR_UPDATE.
     */
    public static void startAty(Activity context, PatGroupStat groupStat) {
        Intent intent = new Intent(context, PatGroupActivity.class);
        intent.putExtra("gstat", groupStat);
        context.startActivityForResult(intent, Constants.REQ_CODE_FOR_UPDATE);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_group);
    }

    @Override
    protected void initView() {
        super.initView();
        // The key must match the one written by startAty.
        pgStat = getIntent().getParcelableExtra("gstat");
        if (pgStat != null) {
            setActionBar(pgStat.getPname());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        User.UserEntity userEntity = AppContext.context().getLoginUser();
        if (userEntity != null) {
            List<User.GroupsEntity> groups = userEntity.getGroups();
            if (groups != null) {
                // Earlier sections are removed so a second call, as on the clear-all success path,
                // rebuilds the list instead of appending to it.
                mViewGroup.removeAllViews();
                for (User.GroupsEntity g : groups) {
                    //复制信息
                    User.GroupsEntity ng = g.deepClone();
                    // Checked flags go on ng, the result of deepClone, not on g from the login
                    // user. A child is checked when its name equals any entry in the data: data
                    // ["A","C"] against children A, B, C checks A and C.
                    if (pgStat != null && pgStat.getData() != null) {
                        for (String stat : pgStat.getData()) {
                            List<User.ChildgroupsEntity> childgs = ng.getChildgroups();
                            if (childgs != null) {
                                for (User.ChildgroupsEntity childg : childgs) {
                                    if (childg.getGroupname().equals(stat)) {
                                        childg.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                    mViewGroup.addView(getGroupView(ng));
                }
            }
        }

    }

    /**
     * Inflates one group_tag section with the group name as its label and one Tag per child group.
     * Each tag gets the child's index as id, the child's name as text and the child's checked flag
     * as its state. A null group returns null.
     */
    private View getGroupView(User.GroupsEntity group) {
        View v = null;
        if (group != null) {
            v = LayoutInflater.from(this).inflate(R.layout.group_tag, null);
            TextView tlabel = (TextView) v.findViewById(R.id.tv_label);
            TagView tagView = (TagView) v.findViewById(R.id.tagview);
            tlabel.setText(group.getGroupname());
            List<Tag> tags = new ArrayList<>();
            // Final so the click listener can map a tapped position back to the child group at
            // that same index.
            final List<User.ChildgroupsEntity> childgroups = group.getChildgroups();
            for (int i = 0; childgroups != null && i < childgroups.size(); i++) {
                User.ChildgroupsEntity childg = childgroups.get(i);
                tags.add(new Tag(i, childg.getGroupname(), childg.isChecked()));
            }
            tagView.setTags(tags);
            tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int position) {
                    // Taps reported with position -1 send no request.
                    if (position != -1) {
                        User.ChildgroupsEntity c = childgroups.get(position);
                        RadioButton rbtn = (RadioButton) view.findViewById(R.id.rbtn);
                        // type 0 removes the patient from the group and type 1 adds them, chosen
                        // from the button's current state. The radio button is flipped only after
                        // the server accepts.
                        setPatGroup(rbtn, rbtn.isChecked() ? 0 : 1, c.getGroupname(), c.getValue());
                    }
                }
            });
        }
        return v;
    }

    /**
     * Shows the progress dialog and posts getParam's map. On success it sets RESULT_OK and
     * dismisses the dialog. With a button, success flips that button. With a null button
     * (clear-all), it empties pgStat's chosen names and rebuilds every section unchecked. Failures
     * go to onProResult.
     */
    private void setPatGroup(final RadioButton rab, int type, String gname, String val) {
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.setPatGroup(getParam(type, gname, val));
        call.enqueue(new RespHandler() {
            @Override
            public void onSucceed(RespEntity resp) {
                setResult(RESULT_OK);
                dismissProcessDialog();
                if (rab != null) {
                    // The toggle waits for success so the button never shows a state the server
                    // refused; the next tap reads it to choose between removing and adding.
                    rab.setChecked(!rab.isChecked());
                } else {
                    // Emptying the names first means the rebuild in initData finds nothing to
                    // check.
                    pgStat.getData().clear();
                    initData();
                }
            }

            @Override
            public void onFailed(RespEntity resp) {
                onProResult(resp);
            }
        });
    }

    /**
     * Builds the request form: duid from the login user, puid from pgStat, and type as a decimal
     * string. Type 2 forces groupname and value to "all" whatever was passed. Other types keep the
     * arguments, so getParam(1, "X", "v") gives type "1", groupname "X", value "v".
     */
    public Map<String, String> getParam(int type, String gname, String val) {
        User.UserEntity u = AppContext.context().getLoginUser();
        Map<String, String> map = new HashMap<String, String>();
        map.put("duid", u.getDuid());
        map.put("puid", pgStat.getPuid());
        map.put("type", type + "");
        if (type == 2) {
            gname = "all";
            val = "all";
        }
        map.put("groupname", gname);
        map.put("value", val);
        return map;
    }

    /**
     * Bound to tv_clear. Passing a null button with type 2 selects the rebuild path in
     * setPatGroup's success handler.
     */
    @OnClick(R.id.tv_clear)
    protected void clearAll() {
        setPatGroup(null, 2, "all", "all");
    }
}
