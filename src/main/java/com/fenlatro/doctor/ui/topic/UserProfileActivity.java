/*
 * Shows one patient's profile. It loads the user's record once, fills in the name, sex icon and
 * avatar, and swaps one of three list fragments into the container as the tab radio buttons
 * change. The user id from the intent, read in init, is passed to all three fragments, the profile
 * request and the contact lookup. The chat, archive and phone actions, reached from buttons or the
 * action sheet, offer to add the patient as a contact when isFriend is false; chat skips that
 * check when direct chat is enabled. They also need mUserInfo, which stays null until the profile
 * request succeeds.
 */
package com.fenlatro.doctor.ui.topic;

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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.PermissionUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.manager.DataCacheManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.ContactList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.patient.DiseaArchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 患者首页
 */
public class UserProfileActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    /**
     * ARG_ID carries the patient's user id that startAty puts into the intent.
     */
    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_IS_FRIEND = "ARG_IS_FRIEND";

    @InjectView(R.id.fl_container)
    protected FrameLayout frameLayout;
    @InjectView(R.id.iv_avatar)
    protected ImageView mImg;
    @InjectView(R.id.tv_name)
    protected TextView mTvDName;

    @InjectView(R.id.rdbtn_1)
    protected RadioButton mRdb1;
    @InjectView(R.id.rdbtn_2)
    protected RadioButton mRdb2;
    @InjectView(R.id.rdbtn_3)
    protected RadioButton mRdb3;

    /**
     * The three tab fragments are built once in initView and reused, so switching tabs puts the
     * same instances back into the container.
     */
    private FragmentTopicList fragIPub;
    private FragmentTopicList fragIInvole;
    private FragmentSuggList fragSugg;
    /**
     * Holds the data object of the profile response. It is null until onLoad succeeds, and chat,
     * showArchive and call return early while it is null.
     */
    private JsonObject mUserInfo;// 患者信息
    private String uid;

    public static void startAty(Context ctx, String id) {
        Intent intent = new Intent(ctx, UserProfileActivity.class);
        intent.putExtra(ARG_ID, id);
        ctx.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_user_profile);
    }

    @Override
    protected void init() {
        super.init();
        // Every later request and fragment uses this id; a missing extra leaves it null.
        uid = getIntent().getStringExtra(ARG_ID);
    }


    @Override
    protected void initView() {
        super.initView();
        setActionBar("患者首页");

        fragIPub = FragmentTopicList.newInstance(Constants.TOPIC_TYPE_USER_PUB, uid);
        fragIInvole = FragmentTopicList.newInstance(Constants.TOPIC_TYPE_USER_REPLY, uid);
        fragSugg = FragmentSuggList.newInstance(19, uid);

        // The lookup result sets isFriend. Until it reports a non-null contact, isFriend stays
        // false and the contact-gated actions prompt to add the patient.
        checkIsFriend();
    }

    private ContactList.ContactEntity contactEntity;

    @Override
    protected void initData() {
        super.initData();
        onLoad();
        // Shows the first tab, but only if mRdb1 is already checked at this point, since setTab1
        // tests that.
        setTab1();
    }

    private void onLoad() {
        // 获取个人信息

        ApiService service = RestClient.createService(ApiService.class);
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the view updates in onSucceed happen on the UI thread.
        service.getRegisterUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response != null) {
                            mUserInfo = response.getAsJsonObject("data");
                            mTvDName.setText(JsonUtil.getString(mUserInfo, "username"));

                            // A sex value of 0 picks the female icon and any other value the male
                            // icon; the icon is drawn at the right end of the name.
                            int resId = JsonUtil.getInt(mUserInfo, "sex") == 0 ? R.drawable.ic_female : R.drawable.ic_male;
                            mTvDName.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);

                            AppContext.getImageLoader().displayImage(
                                    RestClient.getFaceURL(JsonUtil.getString(mUserInfo, "uuid")), mImg);
                        }
                    }
                });
    }

    private void updateFragment(Fragment fragment) {
        if (fragment == null) return;
        // A finishing activity gets no new transaction.
        if (isFinishing())
            return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.fl_container, fragment);
        // commitAllowingStateLoss lets the replace go through after the state has been saved
        // instead of throwing; the cost is that this change may not be restored.
        trans.commitAllowingStateLoss();
    }

    // 是否好友
    private boolean isFriend;

    private void checkIsFriend() {
        DataCacheManager.getInstance().findContact(uid, new DataCacheManager.IDataListener() {
            @Override
            public void onResult(Object entity) {
                // A null result leaves isFriend false and only logs a warning.
                contactEntity = (ContactList.ContactEntity) entity;
                if (contactEntity != null) {
                    isFriend = true;
                } else {
                    Log.w("Doctor", "[PatientProfileActivity-> checkIsFriend] contact " + uid + "  is null ");
                }

            }
        });


    }


    @OnCheckedChanged(R.id.rdbtn_1)
    protected void setTab1() {
        // Because the bound listener fires on both check and uncheck, this test stops the tab that
        // is losing its check from replacing the container.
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

    // 添加好友
    private void addFriend() {
        // The request names the logged-in doctor's id as uid and the patient as friendid; the
        // other values are sent as fixed strings.
        Map<String, String> map = new HashMap();
        map.put("uid", AppContext.context().getLoginUser().getDuid());
        map.put("utype", "0");
        map.put("linktype", "用户");
        map.put("friendid", uid);
        map.put("ishasrelationship", "0");

        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.addFriend(map);
        call.enqueue(new RespHandler() {
            @Override
            public void onSucceed(RespEntity resp) {
                dismissProcessDialog();
                // On success, the toast shows the server's error_msg text.
                UIHelper.showToast(resp.getError_msg());
            }

            @Override
            public void onFailed(RespEntity resp) {
                dismissProcessDialog();
            }
        });
    }

    @OnClick(R.id.btn_chat)
    protected void chat() {
        // With the direct-chat flag on, the contact check is skipped. Otherwise a non-contact gets
        // the add-contact prompt and no chat starts.
        if (!AppContext.context().DOCTOR_PATIENT_DIRECT_CHAT) {
            if (!isFriend) {
                DialogUtils.getConfirmDialog(UserProfileActivity.this, "该患者还不是您的联系人，是否现在添加?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addFriend();
                    }
                }).show();
                return;
            }
        }

        if (mUserInfo == null) return;

        // Chat needs the voip account nested under ytxsubaccount, plus the uid, nickname and uuid
        // from the profile; the peer is tagged as a patient.
        ChatUtils.chat2(this, 
                JsonUtil.getString(mUserInfo.getAsJsonObject("ytxsubaccount"), "voipaccount"),
                JsonUtil.getString(mUserInfo, "uid"),
                JsonUtil.getString(mUserInfo, "nickname"),
                JsonUtil.getString(mUserInfo, "uuid"),
                Constants.UTYPE_PATIENT);
    }

    @OnClick(R.id.btn_archive)
    protected void showArchive() {
        // Unlike chat, the archive has no direct-access flag, so it always requires a contact.
        if (!isFriend) {
            DialogUtils.getConfirmDialog(UserProfileActivity.this, "该患者还不是您的联系人，是否现在添加?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    addFriend();
                }
            }).show();
            return;
        }

        // The archive needs the loaded profile, as chat does.
        if (mUserInfo == null) return;

        DiseaArchActivity.startAty(this,
                JsonUtil.getString(mUserInfo, "username"),
                JsonUtil.getString(mUserInfo, "card"),
                "" + JsonUtil.getString(mUserInfo, "uid")
        );
    }

    private List<String> menuList = new ArrayList<>();

    @OnClick(R.id.btn_more)
    protected void onShowPopMenu(View view) {
        // The theme is switched before the sheet is built, so the sheet takes its iOS 7 style from
        // it.
        setTheme(R.style.ActionSheetStyleiOS7);

        // menuList is rebuilt on each show, and onOtherButtonClick reads the same list, so a
        // clicked index matches the titles shown. Example: a non-contact gets four entries and
        // index 3 is the add-contact entry; for a contact the list stops at three.
        menuList.clear();
        menuList.add("查看档案");
        menuList.add("拔打电话");
        menuList.add("在线聊天");

        if (!isFriend) {
            menuList.add("加为联系人");// 动态添加菜单
        }

        String[] titleArray = menuList.toArray(new String[0]);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(titleArray)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Dispatch goes by title rather than by index, so the order of the entries can change
        // without breaking the mapping.
        String title = menuList.get(index);
        if ("查看档案".equals(title)) {
            showArchive();
        } else if ("拔打电话".equals(title)) {
            call();
        } else if ("在线聊天".equals(title)) {
            chat();
        } else if ("加为联系人".equals(title)) {
            // The add-contact entry asks for confirmation again before calling addFriend.
            DialogUtils.getConfirmDialog(UserProfileActivity.this, "是否添加为联系人?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    addFriend();
                }
            }).show();
        }
    }

    // 打电话
    private void call() {
        // Here the profile check comes before the contact check, the reverse of the order in
        // showArchive.
        if (mUserInfo == null) return;

        if (!isFriend) {
            DialogUtils.getConfirmDialog(UserProfileActivity.this, "是否添加为联系人?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    addFriend();
                }
            }).show();
            return;
        }

        final String mobilephone = JsonUtil.getString(mUserInfo, "mobilephone");

        // 如果电话为空
        if (TextUtils.isEmpty(mobilephone)) {
            UIHelper.showToast("没有找到该用户的手机号");
            return;
        }
        // The number is shown in the confirm text; the dialog stays open when the permission is
        // missing.
        DialogUtils.getConfirmDialog(UserProfileActivity.this, "是否拔打该号吗: " + mobilephone, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 检查权限
                if (!PermissionUtil.checkPermission(UserProfileActivity.this, Manifest.permission.CALL_PHONE)) {
                    // Without CALL_PHONE, only the permission request is made, with request code
                    // 0. The dialog is not dismissed, so the user must confirm again after
                    // granting to place the call.
                    ActivityCompat.requestPermissions(UserProfileActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    dialog.dismiss();
                    // ACTION_CALL dials the tel: URI directly instead of opening the dialer, which
                    // is why the CALL_PHONE permission is required.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobilephone));
                    startActivity(intent);
                }
            }
        }).show();
    }


}
