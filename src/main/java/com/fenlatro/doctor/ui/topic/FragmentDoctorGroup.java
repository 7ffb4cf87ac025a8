/*
 * Shows the groups that one doctor created as rows in a vertical container, and turns a tap on a
 * row into chat or the group profile. newInstance stores the doctor id and name in the arguments,
 * and initView reads them back. initData asks the API for that id's "create" group list on an io
 * thread and handles the reply on the main thread. Each group's JSON becomes an inflated row that
 * keeps the object as its tag, so onClick can read groupId, name, uuid and owner from it. The
 * group's owner opens chat at once, while other users get a join check first.
 */
package com.fenlatro.doctor.ui.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.manager.GroupDataManager;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseFragment;
import com.fenlatro.doctor.ui.chat.GroupProfileActivity;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc : 医生发起的群组
 */

public class FragmentDoctorGroup extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.ll_container)
    LinearLayout mLlGroups;

    private String duid;
    private String dname;

    /**
     * The two strings go into the argument Bundle, which the platform keeps when it re-creates the
     * fragment through its no-argument constructor.
     */
    public static FragmentDoctorGroup newInstance(String duid, String dname) {
        FragmentDoctorGroup fragment = new FragmentDoctorGroup();
        Bundle bundle = new Bundle();
        bundle.putString("duid", duid);
        bundle.putString("dname", dname);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_subject;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getArguments is non-null only when the fragment was built through newInstance or had
        // arguments set another way.
        duid = getArguments().getString("duid");
        dname = getArguments().getString("dname");
    }

    @Override
    protected void initData() {
        super.initData();
        ApiService apiService = RestClient.createService(ApiService.class);
        apiService.getMyGroupList(duid, "create")
                .subscribeOn(Schedulers.io()) // called on a io thread
                .observeOn(AndroidSchedulers.mainThread()) // but want to update ui on the UI thread
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject jsonObject, String message) {
                        // A null body, or a groups array that is missing or empty, ends here and
                        // adds no rows.
                        if (jsonObject != null) {
                            JsonArray groups = jsonObject.getAsJsonArray("groups");
                            if (groups == null || groups.size() == 0) {
                                return;
                            }
                            initGroupsView(groups);
                        }
                    }
                });
    }

    /**
     * Appends one row per group to mLlGroups in array order, after any rows already there.
     */
    private void initGroupsView(JsonArray groups) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < groups.size(); i++) {
            JsonObject group = groups.get(i).getAsJsonObject();
            // Inflated with no parent, so the row joins the screen only through the addView below.
            View view = inflater.inflate(R.layout.item_contact, null);

            ImageView ivPic = (ImageView) view.findViewById(R.id.avatar_view);
            TextView mTvName = (TextView) view.findViewById(R.id.tv_username);
            TextView mTvDesc = (TextView) view.findViewById(R.id.tv_diagnose);

            ivPic.setImageResource(R.drawable.group_photo);
            // The title joins the name with the member count, so name "Heart" and count "12" show
            // as "Heart(12)".
            mTvName.setText(JsonUtil.getString(group, "name") + "(" + JsonUtil.getString(group, "count") + ")");
            mTvDesc.setText(JsonUtil.getString(group, "declared"));
            // The whole group object rides on the row so that onClick needs no lookup by position.
            view.setTag(group);
            view.setOnClickListener(this);
            mLlGroups.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // The compared id is the logged-in user's duid, not the duid of the doctor whose groups
        // are listed.
        Object obj = v.getTag();
        final String uid = AppContext.context().getLoginUser().getDuid();
        // The class check uses equals, so only a tag whose class is exactly JsonObject is handled.
        if (obj.getClass().equals(JsonObject.class)) {
            JsonObject object = (JsonObject) obj;
            final String groupId = JsonUtil.getString(object, "groupId");
            final String groupName = JsonUtil.getString(object, "name");
            final String uuid = JsonUtil.getString(object, "uuid");

            // When the current user owns the group, chat opens directly, with groupId passed for
            // both id arguments.
            if (JsonUtil.getString(object, "owner").equals(uid)) {
                ChatUtils.chat2(getActivity(), groupId, groupId, groupName, uuid, "0");
            } else {
                Subscriber<RespEntity<JsonObject>> subscriber = new RespSubscriber<JsonObject>() {

                    @Override
                    public void onSucceed(JsonObject jsonObject, String message) {
                        // A positive count opens chat the same way as for the owner, and zero or
                        // less opens the group profile.
                        int count = JsonUtil.getInt(jsonObject, "count");
                        if (count > 0) {
                            ChatUtils.chat2(getActivity(), groupId, groupId, groupName, uuid, "0");
                        } else {
                            GroupProfileActivity.startAty(getActivity(), groupId);
                        }
                    }
                };

                // The user id and group id go to isJoinGroup, and the subscriber above receives
                // the result.
                GroupDataManager.newInstance(getActivity()).isJoinGroup(subscriber, uid, groupId);
            }
        }
    }
}
