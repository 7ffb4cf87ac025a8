/*
 * Screen showing one group's profile. The group id arrives in the "groupId" intent extra set by
 * startAty. initData fetches the group through ApiService on an IO thread and fills in the text
 * views on the main thread. The result is kept in the group field, so the chat button does nothing
 * until the fetch has succeeded.
 */
package com.fenlatro.doctor.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.GroupDeta;
import com.fenlatro.doctor.model.GroupList;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One group, opened by its id: name, members, owner and notice, and the way into its chat.
 */
public class GroupProfileActivity extends BaseActivity {

    /**
     * Null until getGroupById succeeds with a group. The chat button checks it before opening the
     * chat.
     */
    private GroupList.GroupsEntity group;

    public static void startAty(Context ctx, String groupId) {
        Intent intent = new Intent(ctx, GroupProfileActivity.class);
        intent.putExtra("groupId", groupId);
        ctx.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_group_profile);
    }

    @Override
    protected void initView() {
        setActionBar("群组资料");
        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the response arrives, or after a failed fetch, is ignored.
                if (group != null) {
                    ChatUtils.chat2(GroupProfileActivity.this, group);
                }
            }
        });
    }

    @Override
    protected void initData() {
        ApiService service = RestClient.createService(ApiService.class);
        // subscribeOn runs the request on the IO scheduler. observeOn moves onSucceed to the main
        // thread, where views may be changed.
        service.getGroupById(getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<GroupDeta>(this, true) {
                    @Override
                    public void onSucceed(GroupDeta response, String message) {
                        // A response without a group leaves the views and the group field as they
                        // were.
                        if (response != null && response.getGroup() != null) {
                            // Stored before the texts are filled, so the chat button works from
                            // this point on.
                            group = response.getGroup();
                            ((TextView) findViewById(R.id.tv_name)).setText(group.getName());
                            ((TextView) findViewById(R.id.tv_count)).setText(group.getCount() + "人");
                            ((TextView) findViewById(R.id.tv_owner)).setText("群主: " + group.getOwnernickname());
                            ((TextView) findViewById(R.id.tv_declared)).setText("群公告: " + group.getDeclared());
                        }
                    }
                });
    }
}
