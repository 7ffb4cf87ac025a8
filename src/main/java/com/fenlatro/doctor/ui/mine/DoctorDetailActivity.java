/*
 * Shows one doctor's profile page, opened through startAty with the doctor id in the intent. init
 * reads the id, and initData fetches the doctor's base info off the main thread. On success the
 * page fills in the name, title and gender icon, builds the three tab fragments, shows the first
 * one and puts the group fragment in its own container, then asks the contact cache whether the
 * doctor is a friend. That friend flag decides what the call button, the chat button and the
 * more-menu offer. Adding and deleting a friend go through REST calls behind confirm dialogs.
 */
package com.fenlatro.doctor.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.PermissionUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.manager.DataCacheManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.ContactList;
import com.fenlatro.doctor.model.DoctorInfo;
import com.fenlatro.doctor.model.DoctorList;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.topic.FragmentDoctorGroup;
import com.fenlatro.doctor.ui.topic.FragmentSuggList;
import com.fenlatro.doctor.ui.topic.FragmentTopicList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoctorDetailActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    /**
     * Used as the log tag when an add-friend request fails.
     */
    private final static String TAG = DoctorDetailActivity.class.getSimpleName();

    @InjectView(R.id.tv_name)
    protected TextView mTvDName;
    @InjectView(R.id.tv_title)
    protected TextView mTvDtitle;

    @InjectView(R.id.rdbtn_1)
    protected RadioButton mRdb1;
    @InjectView(R.id.rdbtn_2)
    protected RadioButton mRdb2;
    @InjectView(R.id.rdbtn_3)
    protected RadioButton mRdb3;

    @InjectView(R.id.fl_container)
    protected FrameLayout frameLayout;

    /**
     * These stay null until setViewData runs, and updateFragment ignores null, so tapping a tab
     * before the data arrives changes nothing.
     */
    private FragmentTopicList fragIPub;
    private FragmentTopicList fragIInvole;
    private FragmentSuggList fragSugg;

    /**
     * The doctor id from the intent, used for the info request, for every tab fragment and for the
     * contact lookup.
     */
    private String duid;
    private DoctorList.DoctorEntity doctorEntity;
    private ContactList.ContactEntity contactEntity;

    /**
     * Starts false and only the contact lookup sets it to true.
     */
    private boolean isFriend;

    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_IS_FRIEND = "ARG_IS_FRIEND";

    /**
     * Puts only ARG_ID into the intent.
     */
    public static void startAty(Context ctx, String doctorId) {
        Intent it = new Intent(ctx, DoctorDetailActivity.class);
        it.putExtra(ARG_ID, doctorId);
        ctx.startActivity(it);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_doctor_detail);
    }

    @Override
    protected void init() {
        super.init();
        duid = getIntent().getStringExtra(ARG_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("医生首页");
    }

    @Override
    protected void initData() {
        super.initData();
        onLoad();
    }

    private void onLoad() {
        // Subscribes on the IO scheduler and observes on the Android main thread, so both
        // callbacks may touch views.
        ApiService service = RestClient.createService(ApiService.class);
        service.getDoctorBaseInfo(duid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<DoctorInfo>(this, true) {
                    @Override
                    public void onSucceed(DoctorInfo response, String message) {
                        // A null response leaves the views empty, but the mask is hidden all the
                        // same.
                        if (response != null) {
                            setViewData(response);
                        }
                        setMaskLayout(View.GONE, 4, "");
                    }

                    @Override
                    public void onFailed(String message) {
                        setMaskLayout(View.VISIBLE, 7, message);
                    }
                });
    }

    private void setViewData(DoctorInfo r) {
        if (r != null) {
            doctorEntity = r.getData();
            // Returning here also skips the contact lookup below, so a response with no data
            // leaves isFriend false. A null r, by contrast, skips the view setup and still runs
            // the lookup.
            if (doctorEntity == null) return;

            mTvDName.setText(doctorEntity.getUsername());
            mTvDtitle.setText(doctorEntity.getBase().getTitle());
            // Gender "0" picks the female icon; any other string, for example "1", picks the male
            // icon.
            int genderResId = doctorEntity.getGender().equals("0") ? R.drawable.ic_female
                    : R.drawable.ic_male;
            // The four arguments are left, top, right and bottom, so the icon sits to the right of
            // the name.
            mTvDName.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderResId, 0);

            // All three tab fragments are built here, and the first is shown at once.
            fragIPub = FragmentTopicList.newInstance(Constants.TOPIC_TYPE_USER_PUB, duid);
            fragIInvole = FragmentTopicList.newInstance(Constants.TOPIC_TYPE_USER_REPLY, duid);
            fragSugg = FragmentSuggList.newInstance(19, duid);
            updateFragment(fragIPub);
            // The group fragment goes into fl_groups, separate from the tab container.
            // commitAllowingStateLoss lets the commit go through even after the activity state is
            // saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_groups,
                    FragmentDoctorGroup.newInstance(duid, doctorEntity.getUsername())).commitAllowingStateLoss();
        }

        // The contact lookup sets isFriend and contactEntity (which deleteFriend needs) only when
        // an entry is found and never resets them.
        DataCacheManager.getInstance().findContact(duid, new DataCacheManager.IDataListener() {
            @Override
            public void onResult(Object entity) {
                if (entity != null) {
                    isFriend = true;
                    contactEntity = (ContactList.ContactEntity) entity;
                }
            }
        });
    }

    private void updateFragment(Fragment fragment) {
        // A transaction is skipped while the activity is finishing.
        if (fragment == null || isFinishing()) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.fl_container, fragment);
        trans.commitAllowingStateLoss();
    }

    @OnCheckedChanged(R.id.rdbtn_1)
    protected void setTab1() {
        // Switching from tab 1 to tab 2 fires rdbtn_1 as unchecked, which is ignored, and rdbtn_2
        // as checked, which swaps in fragIInvole.
        if (mRdb1.isChecked()) {
            updateFragment(fragIPub);
        }
    }

    @OnCheckedChanged(R.id.rdbtn_2)
    protected void setTab2() {
        if (mRdb2.isChecked()) {
            updateFragment(fragIInvole);
        }
    }

    @OnCheckedChanged(R.id.rdbtn_3)
    protected void setTab3() {
        if (mRdb3.isChecked()) {
            updateFragment(fragSugg);
        }
    }

    private void chat() {
        // Does nothing until the doctor info has loaded.
        if (doctorEntity != null) {
            // Without an IM account there is nothing to chat with: the toast says so and no chat
            // opens.
            if (TextUtils.isEmpty(doctorEntity.getYtxsubaccount().getVoipaccount())) {
                UIHelper.showToast("该医生没有登陆过系统,不能在线聊天");
                return;
            }
            // Chat opens directly when the app-wide direct-chat flag is on or the doctor is
            // already a friend. Otherwise the user is asked to add the doctor first.
            if (!AppContext.context().DOCTOR_DOCTOR_DIRECT_CHAT && !isFriend) {
                DialogUtils.getConfirmDialog(this, "请先添加为联系人，是否现在添加?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addFriend();
                    }
                }).show();
            } else {
                ChatUtils.chat2(this, doctorEntity.getYtxsubaccount().getVoipaccount(),
                        doctorEntity.getDuid(), doctorEntity.getNickname(), doctorEntity.getDuuid(), "0");
            }
        }
    }

    private void deleteFriend() {
        // Works only after the contact lookup has found an entry; otherwise nothing is sent.
        if (contactEntity != null) {
            showProcessDialog();
            ApiService service = RestClient.createService(ApiService.class);
            final Map<String, String> param = new HashMap<>();
            // The delete request is keyed by the two link ids from the cached contact entry.
            param.put("linkuuid", contactEntity.getLinkuuid());
            param.put("friendlinkuuid", contactEntity.getFriendlinkuuid());
            Call<RespEntity> call = service.deleteFriend(param);
            call.enqueue(new RespHandler() {
                @Override
                public void onSucceed(RespEntity r) {
                    // Only error_code 0 counts as success, and only then is the contact-update
                    // event posted for other listeners.
                    if (r != null && r.getError_code() == 0) {
                        EventBus.getDefault().post(new MessageEvent(Constants.EVENT_MSG_UPDATE_CONTACT));
                    }
                    // Runs for every response, including a null one or one with a nonzero code.
                    onProResult(r);
                }

                @Override
                public void onFailed(RespEntity r) {
                    // A failed request only closes the progress dialog.
                    dismissProcessDialog();
                }
            });
        }
    }

    private void addFriend() {
        // The progress dialog is shown before the login check.
        showProcessDialog();
        Map<String, String> map = new HashMap<>();
        User.UserEntity userEntity = AppContext.context().getLoginUser();
        if (userEntity != null) {
            // The current user's id goes in uid and the doctor's id in friendid. The request does
            // not change isFriend on this page.
            map.put("uid", userEntity.getDuid());
            map.put("utype", "0");
            map.put("linktype", "医生");
            map.put("friendid", doctorEntity.getDuid());

            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity> call = service.addFriend(map);
            call.enqueue(new retrofit2.Callback<RespEntity>() {
                @Override
                public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                    dismissProcessDialog();
                    // Retrofit gives a null body for a non-2xx response; then the dialog closes
                    // and no toast appears.
                    RespEntity r = response.body();
                    if (r != null) {
                        // Shows the server's message whatever the outcome.
                        UIHelper.showToast(r.getError_msg());
                    }
                }

                @Override
                public void onFailure(Call<RespEntity> call, Throwable t) {
                    // String.valueOf turns a null message into the text "null" instead of failing.
                    Log.d(TAG, String.valueOf(t.getMessage()));
                    dismissProcessDialog();
                }
            });
        }
    }


    @OnClick(R.id.btn_call)
    protected void onCallPhone() {
        call();
    }

    @OnClick(R.id.btn_chat)
    protected void onlineChat() {
        chat();
    }

    private void call() {
        // A friend gets a dial confirmation showing the number; anyone else gets an offer to add
        // the doctor as a contact.
        if (doctorEntity != null) {
            if (isFriend) {
                DialogUtils.getConfirmDialog(this,
                        "是否拔打该号吗: " + doctorEntity.getMobilephone(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The CALL_PHONE permission is checked when the user confirms. If
                                // it is missing, it is requested with request code 0 and no call
                                // is placed on this tap.
                                if (!PermissionUtil.checkPermission(DoctorDetailActivity.this,
                                        Manifest.permission.CALL_PHONE)) {
                                    ActivityCompat.requestPermissions(DoctorDetailActivity.this,
                                            new String[]{Manifest.permission.CALL_PHONE}, 0);
                                } else {
                                    dialog.dismiss();
                                    // ACTION_CALL dials at once without the dialer's own
                                    // confirmation, which is why CALL_PHONE is needed.
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" +
                                                    doctorEntity.getMobilephone()));
                                    startActivity(intent);
                                }
                            }
                        }).show();
            } else {
                DialogUtils.getConfirmDialog(this, "是否添加为联系人?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addFriend();
                    }
                }).show();
            }
        }
    }

    /**
     * Holds the action sheet's titles in button order, so onOtherButtonClick can turn a button
     * index back into its title.
     */
    private List<String> menuList = new ArrayList<>();

    @OnClick(R.id.btn_more)
    protected void onShowPopMenu(View view) {
        // Cleared on each open; otherwise repeated taps would keep appending duplicate titles.
        menuList.clear();
        // Switches the activity to the action sheet style before the sheet is built.
        setTheme(R.style.ActionSheetStyleiOS7);
        // A friend sees two entries, at index 0 and 1; anyone else sees one, at index 0.
        if (isFriend) {
            menuList.add("在线聊天");
            menuList.add("删除联系人");
        } else {
            menuList.add("加为联系人");
        }
        String[] titles = menuList.toArray(new String[0]);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Nothing happens on dismiss or cancel.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The choice is matched by title rather than by index because the list depends on
        // friendship. For example, a friend tapping index 1 gets "删除联系人", then a confirm dialog,
        // then deleteFriend.
        String title = menuList.get(index);
        if ("在线聊天".equals(title)) {
            chat();
        } else if ("删除联系人".equals(title)) {
            DialogUtils.getConfirmDialog(this, "确认删除该好友吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteFriend();
                }
            }).show();
        } else if ("加为联系人".equals(title)) {
            DialogUtils.getConfirmDialog(this, "是否添加为联系人?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    addFriend();
                }
            }).show();
        }
    }
}
