/*
 * Shows one patient's profile. It reads the patient passed in the launch intent, fills the header
 * texts, puts a visit list fragment in the container, and offers a four-column grid of actions. On
 * load, two requests are enqueued without waiting for each other: one fetches the linked user
 * record that chat, group invite and the health record use, and the other fetches the patient's
 * group names, which are laid out as wrapped tag rows. init must run before initView and initData,
 * since both read the patient and the adapter it sets. Returning from an update screen with
 * success reloads the groups.
 */
package com.fenlatro.doctor.ui.patient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.PermissionUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.Menu;
import com.fenlatro.doctor.model.PatGroupStat;
import com.fenlatro.doctor.model.PatientList;
import com.fenlatro.doctor.model.RePatientData;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.base.BaseListAdapter;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.widget.progress_dialog.ProcessDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientProfile3Activity extends BaseActivity {
    private static final String TAG = PatientProfile3Activity.class.getSimpleName();
    @InjectView(R.id.img_patient)
    ImageView mImgAvatar;

    @InjectView(R.id.tv_address)
    protected TextView mTvAddress;
    @InjectView(R.id.tv_id_num)
    protected TextView mTvIdNum;
    @InjectView(R.id.tv_is_contact)
    protected TextView mTvIsContact;
    @InjectView(R.id.tv_sex)
    protected TextView mTvSex;
    @InjectView(R.id.gridview)
    GridView gridView;

    @InjectView(R.id.group_container)
    protected ViewGroup mGroupView;
    /**
     * Holds the activity so the anonymous click listener can pass it as a Context.
     */
    private Activity This;
    /**
     * Patient passed in by startAty under the "patient" key and read back in init; most actions
     * depend on it.
     */
    private PatientList.DataEntity mPatInfo;
    /**
     * Linked user record, null until onLoadUserInfo gets at least one record; the actions that
     * need it check for null first.
     */
    private RePatientData.PatEntity mUserInfo;

    private MyListAdapter mAdapter;

    /**
     * Group names from the last successful group load, handed on by onGroup; null before that load
     * succeeds.
     */
    private List<String> groups;

    /**
     * The entity travels as a Parcelable extra under "patient", which init reads back.
     */
    public static void startAty(Context ctx, PatientList.DataEntity entity) {
        Intent intent = new Intent(ctx, PatientProfile3Activity.class);
        intent.putExtra("patient", entity);
        ctx.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_details);
    }

    @Override
    protected void init() {
        This = this;
        mPatInfo = getIntent().getParcelableExtra("patient");

        mAdapter = new MyListAdapter();
        gridView.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
        super.initView();
        // Loads the visit list for this patient's puid into the fl_container slot, replacing
        // whatever was there.
        FragmentVisitList visitList = FragmentVisitList.newInstance(mPatInfo.getPuid());
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_container, visitList);
        ft.commit();
    }

    /**
     * Menu entries in display order; the click handler indexes this list by grid position, so it
     * must hold the same entries, in the same order, as the adapter.
     */
    private List<Menu> mData = new ArrayList<>();

    @Override
    protected void initData() {
        setBaseViewData();
        // No progress dialog is passed here, so the callback has nothing to dismiss.
        onLoadUserInfo(null);
        onLoadGroupsInfo();

        mData.add(new Menu(R.string.menu_begin_plan, R.drawable.path_plan));
        mData.add(new Menu(R.string.menu_healthrecord, R.drawable.path_archive));
        mData.add(new Menu(R.string.action_chat, R.drawable.ic_btn_msg));
        mData.add(new Menu(R.string.menu_call_phone, R.drawable.path_phone));
        mData.add(new Menu(R.string.action_group, R.drawable.path_friend));
        mAdapter.addData(mData);
        gridView.setNumColumns(4);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Menu menu = mData.get(position);
                // Dispatches on the entry's name string resource, so each label must stay unique
                // among the entries.
                switch (menu.getResName()) {
                    case R.string.menu_begin_plan:
                        PatientProfile4Activity.startAty(This, mPatInfo);
                        break;
                    case R.string.menu_healthrecord:
                        // Without the linked user record, the archive screen gets uid "0".
                        DiseaArchActivity.startAty(This, mPatInfo.getName(), mPatInfo.getCard(),
                                mUserInfo != null ? "" + mUserInfo.getUid() : "0");
                        break;
                    case R.string.action_chat:
                        chat();
                        break;
                    case R.string.menu_call_phone:
                        call();
                        break;
                    case R.string.action_group:
                        inviteAddGroup();
                        break;
                }
            }
        });
    }

    /**
     * Does nothing when no patient arrived in the intent. Sex 0 shows the female icon and any
     * other value the male one, drawn to the left of the text.
     */
    private void setBaseViewData() {
        if (mPatInfo != null) {
            setActionBar(mPatInfo.getName());
            String addr = String.format(getString(R.string.address), mPatInfo.getAddress());
            String card = String.format(getString(R.string.card_num), mPatInfo.getCard());
            mTvAddress.setText(addr);
            mTvIdNum.setText(card);
            int sexIcon = mPatInfo.getSex() == 0 ? R.drawable.ic_female : R.drawable.ic_male;
            mTvSex.setCompoundDrawablesWithIntrinsicBounds(sexIcon, 0, 0, 0);
        }
    }

    /**
     * Asks for the patient's groups by doctor id and patient id. Success rebuilds the tag rows and
     * hides the mask; failure shows the mask with the server's error message.
     */
    private void onLoadGroupsInfo() {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<PatGroupStat>> call = service.getPatGroupStat("" + mPatInfo.getDuid(), mPatInfo.getPuid());
        call.enqueue(new RespHandler<PatGroupStat>() {
            @Override
            public void onSucceed(RespEntity<PatGroupStat> resp) {
                setPatGroupView(resp.getResponse_params().getData());
                setMaskLayout(View.GONE, 4, "");
            }

            @Override
            public void onFailed(RespEntity<PatGroupStat> resp) {
                setMaskLayout(View.VISIBLE, 1, resp.getError_msg());
            }
        });
    }

    /**
     * The dialog is dismissed once the lookup answers, whatever the answer. Only the first record
     * is kept.
     */
    public void onLoadUserInfo(final ProcessDialog dialog) {
        if (mPatInfo != null) {
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity<RePatientData>> call = service.getRelPatient(mPatInfo.getPuid());
            call.enqueue(new Callback<RespEntity<RePatientData>>() {
                @Override
                public void onResponse(Call<RespEntity<RePatientData>> call, Response<RespEntity<RePatientData>> response) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Only a successful HTTP answer with a non-empty list replaces mUserInfo;
                    // otherwise any earlier value stays.
                    if (response.isSuccessful() && response.body().getResponse_params().getData().size() > 0) {
                        mUserInfo = response.body().getResponse_params().getData().get(0);
                    }
                }

                @Override
                public void onFailure(Call<RespEntity<RePatientData>> call, Throwable t) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Lays the group names out as tag views in horizontal rows, starting a new row when the next
     * tag does not fit in what is left of the container's inner width. Each call clears the
     * container first. A null list adds nothing, while an empty list leaves one empty row.
     */
    public void setPatGroupView(List<String> data) {
        mGroupView.removeAllViews();
        this.groups = data;
        if (data != null) {
            // The usable width is the measured width minus the left and right padding.
            int allWidth = mGroupView.getMeasuredWidth() - mGroupView.getPaddingRight() - mGroupView.getPaddingLeft();
            // 装载LayoutInflater
            LayoutInflater inflater = getLayoutInflater();
            Paint paint = new Paint();
            // A throwaway tag view supplies the padding and text size used to measure each label
            // before the real tags are made.
            TextView tvTemp = (TextView) inflater.inflate(R.layout.tag, null);
            // TextView的内边距
            int padding = tvTemp.getCompoundPaddingLeft() + tvTemp.getCompoundPaddingRight();
            // TextView的布局，边距
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // One params object with a 2 px right margin is shared by every tag in every row.
            tvParams.setMargins(0, 0, 2, 0);
            paint.setTextSize(tvTemp.getTextSize());
            // 横向布局容器
            LinearLayout lineLayout = new LinearLayout(this);
            lineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            mGroupView.addView(lineLayout);
            // 线性布局的布局参数，宽度填充满，高度包裹内容
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lineParams.setMargins(0, 2, 0, 0);
            // 当前容器剩下的宽度，一开始等于容器总宽
            int surplusW = allWidth;
            // Example with allWidth 300 and tags of width 100, 150 and 50: 300 > 100 adds the
            // first and leaves 300-100-8 = 192; 192 > 150 adds the second and leaves 34; 34 > 50
            // fails, so a new row starts, the width resets to 300 and then drops to 242. A tag
            // wider than the whole row also starts a new row, even from the first row, leaving
            // that row empty.
            for (int i = 0; i < data.size(); i++) {
                String item = data.get(i);
                // 本次文字占用的宽度（加上内边距）
                float textWidth = paint.measureText(item) + padding;
                // 不用换行，直接增加
                if (surplusW > textWidth) {
                    addItemView(inflater, lineLayout, tvParams, item);
                } else {
                    // The row being closed loses the right margin on its last tag.
                    resetTextViewMarginsRight(lineLayout);
                    // 换行，多创建一个线性布局容器
                    lineLayout = new LinearLayout(this);
                    lineLayout.setLayoutParams(lineParams);
                    lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                    addItemView(inflater, lineLayout, tvParams, item);
                    // 将线性布局的对象，加入容器中，以便显示
                    mGroupView.addView(lineLayout);
                    // 重置剩下的宽度
                    surplusW = allWidth;
                }
                // 重新计数剩下宽度
                surplusW = (int) (surplusW - textWidth + 0.5f);
                // 减去的文字之间的左右间距
                surplusW -= 8;
            }
            // The last row gets the same treatment, since the loop only trims the rows it leaves
            // behind.
            resetTextViewMarginsRight(lineLayout);
        }
    }

    /**
     * Gives the container's last child fresh WRAP_CONTENT params with no margins. A new object is
     * needed because the original params are shared with every other tag. An empty row has no last
     * child, so nothing changes.
     */
    private void resetTextViewMarginsRight(ViewGroup v) {
        TextView temTextView = (TextView) v.getChildAt(v.getChildCount() - 1);
        if (temTextView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            temTextView.setLayoutParams(params);
        }
    }

    /**
     * Each tag is inflated from R.layout.tag, coloured with the theme's primary colour, and added
     * with the given params.
     */
    private void addItemView(LayoutInflater inflater, ViewGroup container, ViewGroup.LayoutParams layoutParams, String item) {
        // 获取布局文件上的控件
        TextView tvItem = (TextView) inflater.inflate(R.layout.tag, null);
        tvItem.setTextColor(getResources().getColor(R.color.appThemePrimary));
        // 文字内容
        tvItem.setText(item);
        // 设置margin
        container.addView(tvItem, layoutParams);
    }

    /**
     * Until the linked user record arrives, a loading toast is shown instead of opening chat.
     */
    private void chat() {
        if (mUserInfo == null) {
            UIHelper.showToast("数据加载中...");
        } else {
            ChatUtils.chat2(this, mUserInfo);
        }
    }

    /**
     * Returns silently when there is no patient or phone number. Without the CALL_PHONE permission
     * this call only requests it with code 0 and does not dial. With the permission, a confirm
     * dialog shows the number, and confirming starts ACTION_CALL with a tel: URI.
     */
    private void call() {
        if (mPatInfo == null || TextUtils.isEmpty(mPatInfo.getPhone())) {
            return;
        }
        if (!PermissionUtil.checkPermission(PatientProfile3Activity.this, Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(PatientProfile3Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        } else {
            // 调拨号界面
            DialogUtils.getConfirmDialog(PatientProfile3Activity.this, "是否拔打该号码:" + mPatInfo.getPhone(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPatInfo.getPhone()));
                    startActivity(intent);
                }
            }).show();
        }
    }

    /**
     * The injector also binds this as the container's click handler. Passes the patient's name,
     * the puid and the last loaded group list, which is still null if no group load has succeeded.
     */
    @OnClick(R.id.group_container)
    protected void onGroup() {
        PatGroupStat pstat = new PatGroupStat();
        pstat.setPname(mPatInfo.getName());
        pstat.setPuid(mPatInfo.getPuid());
        pstat.setData(groups);
        PatGroupActivity.startAty(this, pstat);
    }

    /**
     * Opens the group screen for the linked user's uid, or shows a wait toast while that record is
     * still loading.
     */
    private void inviteAddGroup() {
        if (mUserInfo == null) {
            UIHelper.showToast("数据加载中，请稍后点击...");
            return;
        }
        MyGroupActvitiy.startAty(this, "" + mUserInfo.getUid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return with REQ_CODE_FOR_UPDATE triggers a reload, which rebuilds the
        // tag rows through onLoadGroupsInfo.
        if (requestCode == Constants.REQ_CODE_FOR_UPDATE && resultCode == RESULT_OK) {
            onLoadGroupsInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds each grid cell from item_menu with the entry's icon and name. convertView is replaced
     * by a new inflation every time, so cells are never reused.
     */
    private class MyListAdapter extends BaseListAdapter<Menu> {
        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            convertView = mInflater.inflate(R.layout.item_menu, parent, false);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.avatar_view);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_text);
            Menu menu = getItem(position);
            imageView.setImageResource(menu.getResIcon());
            tvName.setText(menu.getResName());
            return convertView;
        }
    }
}
