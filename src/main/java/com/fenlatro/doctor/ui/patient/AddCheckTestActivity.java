/*
 * Screen for adding a lab or examination record with attached images to a visit. startAty puts the
 * visit record and the record type into the intent, init decodes them and picks a default subtype,
 * and initView wires the date picker, camera proxy and image grid. The image grid adapter is the
 * shared state: camera or album results enter it through onSuccess, and onSaveClick reads its
 * paths back when building the multipart request. Choosing a class through onSelectClass returns
 * in onActivityResult, which fills the content field and replaces the subtype before saving.
 */
package com.fenlatro.doctor.ui.patient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppConfig;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.FileUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.PermissionUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.helper.camera.CameraProxy;
import com.fenlatro.doctor.helper.camera.CameraResult;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.model.CheckOutItemList;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.TestItemList;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.ImageGridAdapter;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.plan.SelectTxItemActivity;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.ui.chatting.ImagePreviewActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 添加检验单/检查单
 */
public class AddCheckTestActivity extends BaseActivity implements CameraResult {

    @InjectView(R.id.tv_hosname)
    TextView mTvHosName;

    @InjectView(R.id.edt_content)
    EditText mEdtContent;

    @InjectView(R.id.tv_begindate)
    TextView mTvBeginDate;

    private JsonObject mVisitRecord;


    private SlideDateTimePicker mDateTimePicker;

    /**
     * recordsubtype starts from the default set in init and is overwritten by the code of any
     * class picked in onActivityResult.
     */
    private int recordtype,recordsubtype=0;

    private String title;

    /**
     * The JsonObject travels as a Gson string extra and init parses it back; a null record
     * round-trips to null, which initView checks before reading hosname.
     */
    public static void startAty(Context cxt, int recordtype, String title, JsonObject visitRecord){
        Intent intent = new Intent(cxt, AddCheckTestActivity.class);
        intent.putExtra("recordtype", recordtype);
        intent.putExtra("title", title);
        intent.putExtra("visitrecord", new Gson().toJson(visitRecord));
        cxt.startActivity(intent);
    }

    /**
     * 内容部分
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_add_checktest);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing extra defaults to 20. Any type other than 20 or 60 keeps recordsubtype at 0
        // until a class is picked.
        recordtype = intent.getIntExtra("recordtype", Constants.ARCHIVE_SUBTYPE_LABOR);
        title = intent.getStringExtra("title");
        mVisitRecord = new Gson().fromJson(intent.getStringExtra("visitrecord"), JsonObject.class);
        if (recordtype == Constants.ARCHIVE_SUBTYPE_LABOR) {
            recordsubtype = 2000;
        }else if (recordtype == Constants.ARCHIVE_SUBTYPE_CHECK) {
            recordsubtype = 6000;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("添加"+title);

        if (mVisitRecord != null)
            mTvHosName.setText(mVisitRecord.get("hosname").getAsString());

        // Both the initial and the latest selectable date are the current moment, so a begin date
        // in the future can't be picked; the chosen date is written to mTvBeginDate as formatted
        // text, which onSaveClick later sends as is.
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvBeginDate.setText(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date())
                .setMaxDate(new Date())
                .build();

        // The activity passes itself as the CameraResult, so onSuccess and onFail are the
        // callbacks for pictures taken or picked through this proxy.
        cameraProxy = new CameraProxy(this, this);

        mAdapter = new ImageGridAdapter(AddCheckTestActivity.this);

        mImgGrid = (GridView) findViewById(R.id.grid_image);
        mImgGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mImgGrid.setAdapter(mAdapter);
        mImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid cell acts as the add button: with a count of 3, position 2 starts
                // addPic while positions 0 and 1 open a preview of that image.
                if (position + 1 == mAdapter.getCount()) {
                    addPic();
                } else {
                    proPic(position, id);
                }
            }
        });
    }

    @OnClick(R.id.tv_begindate)
    protected void onShowDateTimePicker(){
        mDateTimePicker.show();
    }


    @OnClick(R.id.tv_arrow)
    protected void onSelectClass(){
        // Lab records (ARCHIVE_SUBTYPE_LABOR) use request code 105 and every other type 106;
        // onActivityResult reads a TestItemList entity for 105 and a CheckOutItemList entity for
        // 106.
        if (recordtype == Constants.ARCHIVE_SUBTYPE_LABOR)
            SelectTxItemActivity.startAty(this, 105);
        else
            SelectTxItemActivity.startAty(this, 106);
    }


    @OnClick(R.id.btn_save)
    protected void onSaveClick(){
        // A begin date is required; without one only a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(mTvBeginDate.getText())){
            UIHelper.showToast("请选择开始时间");
        }else {
            User.UserEntity user = AppContext.context().getLoginUser();
            Map<String, RequestBody> params = new HashMap<>();
            MediaType txMediaType = MediaType.parse("text/plain");

            String prid = JsonUtil.getString(mVisitRecord, "rid");
            String hosid = JsonUtil.getString(mVisitRecord, "hosid");
            String hosname = JsonUtil.getString(mVisitRecord, "hosname");
            String visitid = JsonUtil.getString(mVisitRecord, "visitid");


            // Every field goes as a text/plain part; the edit text is sent twice, as both subtitle
            // and content, and recordsubtype is the init default unless a class was picked.
            params.put("prid", RequestBody.create(txMediaType, prid));
            params.put("card", RequestBody.create(txMediaType, JsonUtil.getString(mVisitRecord, "card")));
            params.put("pid", RequestBody.create(txMediaType, JsonUtil.getString(mVisitRecord, "pid")));
            params.put("recordtype", RequestBody.create(txMediaType, ""+recordtype));
            params.put("recordsubtype", RequestBody.create(txMediaType, "" + recordsubtype));
            params.put("title", RequestBody.create(txMediaType, title));
            params.put("subtitle", RequestBody.create(txMediaType, mEdtContent.getText().toString()));
            params.put("begindate", RequestBody.create(txMediaType, mTvBeginDate.getText().toString()));
            params.put("content", RequestBody.create(txMediaType, mEdtContent.getText().toString()));
            params.put("hosid", RequestBody.create(txMediaType, hosid));
            params.put("hosname", RequestBody.create(txMediaType, hosname));
            params.put("visitid", RequestBody.create(txMediaType, visitid));
            params.put("createuid", RequestBody.create(txMediaType, user.getDuid()));

            // At least one image is required: an empty list only shows a toast, and a null list
            // skips both the toast and the request.
            List<String> paths = mAdapter.getData();
            if (paths != null){
                MediaType imgMediaType;
                if (paths.size() == 0) {
                    UIHelper.showToast("请添加图像资料");
                }else {
                    if (paths != null) {
                        imgMediaType = MediaType.parse("image/*");
                        for (int i = 0; i < paths.size(); i++) {
                            String path = paths.get(i);
                            String fileName = FileUtils.getFileName(path);
                            // The key embeds quotes so that, when the service writes each key into
                            // a part's quoted name, it also carries a filename, e.g. files";
                            // filename="a.jpg"; two paths with the same file name give the same
                            // key, and the later one replaces the earlier in the map.
                            params.put("files\"; filename=\"" + fileName + "\"", RequestBody.create(imgMediaType, new File(path)));
                        }
                    }
                    // The progress dialog is dismissed in both callbacks; the server's error_msg
                    // is toasted either way, and only error_code 0 closes this screen.
                    showProcessDialog();
                    Call<RespEntity<JsonObject>> call = RestClient.createService(ApiService.class).addCheckRecord(params);
                    call.enqueue(new RespHandler<JsonObject>() {
                        @Override
                        public void onSucceed(RespEntity<JsonObject> resp) {
                            dismissProcessDialog();
                            UIHelper.showToast(resp.getError_msg());
                            if (resp.getError_code() == 0){
                                resp.getResponse_params().get("record").getAsJsonObject();

                                AppManager.getAppManager().finishActivity(AddCheckTestActivity.class);
                            }
                        }

                        @Override
                        public void onFailed(RespEntity<JsonObject> resp) {
                            dismissProcessDialog();
                            UIHelper.showToast(resp.getError_msg());
                        }
                    });
                }

            }
        }
    }


    /**
     * 添加图片资料
     */

    private ImageGridAdapter mAdapter;
    protected GridView mImgGrid;
    private CameraProxy cameraProxy;

    /**
     * Both camera and external storage write permission must already be granted; otherwise a
     * message dialog is shown and no permission request is made here.
     */
    protected void addPic() {
        if (PermissionUtil.checkPermission(this, Manifest.permission.CAMERA) && PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            showAddPicWayDialog();
        else
            DialogUtils.getMessageDialog(this, "请打开照片访问权限").show();
    }

    /**
     * The tapped image path reaches ImagePreviewActivity only through a saved preference, since
     * the intent carries no extras; any exception, such as an item that isn't a String, is printed
     * and the preview is skipped.
     */
    private void proPic(int pos, long viewId) {
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH,
                    (String) mAdapter.getItem(pos), true);
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The keyboard is hidden before the bottom list dialog opens; position 0 of add_picture_way
     * captures with the camera and crops, 1 picks from the album, and other positions do nothing.
     */
    private void showAddPicWayDialog() {
        DeviceHelper.hideSoftKeyboard(getCurrentFocus());

        DialogUtils.showBottomListDialog(this,
                Arrays.asList(getResources().getStringArray(R.array.add_picture_way)),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        dialog.dismiss();

                        switch (position) {
                            case 0:
                                cameraProxy.getPhoto2CameraCrop(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
                                break;
                            case 1:
                                cameraProxy.getPhoto2Album(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
                                break;
                            default:
                                break;
                        }
                    }
                }, null);

    }
    /**
     * Each successful capture or pick appends its path to the grid adapter, which onSaveClick
     * later reads for upload.
     */
    @Override
    public void onSuccess(String path) {
        Log.d("Doctor", "AddCheckTestActivity -> select image onSuccess: " + path);
        mAdapter.addItem(path);
    }

    @Override
    public void onFail(String path) {
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker leaves content and subtype
     * untouched. Codes 1001, 1002, 1003 and 1005 go back to the camera proxy; 105 and 106 match
     * the codes from onSelectClass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                case 1002:
                case 1003:
                case 1005:
                    cameraProxy.onResult(requestCode, resultCode, data);
                    break;
                case 105:
                    TestItemList.ClasslistEntity clsEntity = data.getParcelableExtra("data");
                    mEdtContent.setText(clsEntity.getName());
                    // The picked class's code replaces the default subtype, and its name fills the
                    // content field that is sent as subtitle and content.
                    recordsubtype = clsEntity.getCode();
                    break;
                case 106:
                    CheckOutItemList.CKOEntity ckoEntity = data.getParcelableExtra("data");
                    mEdtContent.setText(ckoEntity.getName());
                    recordsubtype = ckoEntity.getCode();
                    break;
            }
        }
    }
}
