/*
 * Shows a list of article categories (type 0) or subjects (type 1) fetched from the server,
 * grouped under sticky headers, and lets the user pick, open, add or delete entries. The type and
 * a collect flag come from the arguments set in newInstance and read back in init, and both steer
 * every request and click. In collect mode a tap confirms and returns the chosen entry's name,
 * code and type to the host activity as its result, and a long press only shows a toast. Otherwise
 * a tap opens KnowSubjectListActivity and a long press offers deletion. Additions and deletions
 * edit the adapter's list in place and refresh it with notifyDataSetChanged.
 */
package com.fenlatro.doctor.ui.know;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.ArticleTypeListAdapter;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersDecoration;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentArticleTypeList extends BaseRecyViewFragment implements OnListItemLongClickListener {

    /**
     * 0 loads categories and 1 loads subjects; any other value yields an empty list, and add and
     * delete treat every value but 1 as a category.
     */
    private int mType;
    /**
     * When true, the list is used to choose a target to collect into: requests omit qtype, taps
     * return a result and deletion is refused.
     */
    private boolean isCollect;


    /**
     * Arguments go into a Bundle so they survive fragment re-creation; init reads them back under
     * the same keys "type" and "iscollect".
     */
    public static FragmentArticleTypeList newInstance(int type, boolean iscollect) {
        FragmentArticleTypeList fragment = new FragmentArticleTypeList();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("iscollect", iscollect);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }


    @Override
    protected void init() {
        // getArguments() is dereferenced without a check, so the fragment must be built through
        // newInstance.
        mType = getArguments().getInt("type");
        isCollect = getArguments().getBoolean("iscollect");
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void setAdapter() {
        mAdapter = new ArticleTypeListAdapter(mType);
        mAdapter.setItemOptionClickListener(this);
        mAdapter.setItemOptionLongClickListener(this);
        recyclerView.setAdapter(mAdapter);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration((StickyRecyclerHeadersAdapter) mAdapter);
        recyclerView.addItemDecoration(headersDecor);
        // Only onChanged is handled, so header caches are rebuilt on notifyDataSetChanged (which
        // insertArticleType and deleteArticleType use) but not on finer-grained notifications such
        // as notifyItemInserted.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
    }

    @Override
    protected void onLoad(final int pageNum, int limit) {
        // pageNum and limit are ignored: each call fetches the whole list, and type values other
        // than 0 and 1 finish at once with an empty list.
        if (mType == 0)
            this.onLoadArticleType();
        else if (mType == 1)
            this.onLoadSubjects();
        else
            onSuccess(new ArrayList<JsonObject>());

    }

    /**
     * 加载文章分类
     */
    private void onLoadArticleType() {
        // The logged-in user is dereferenced without a check, so a user must be logged in; its
        // duid is sent as uid.
        User.UserEntity doctor = AppContext.context().getLoginUser();
        Map<String, String> params = new HashMap<>();
        params.put("uid", doctor.getDuid());
        // qtype=0 is sent only outside collect mode; the collect picker sends uid alone.
        if (!isCollect)
            params.put("qtype", "0");

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonArray>> call = service.getArticleType(params);
        this.onLoadData(call);
    }


    /**
     * 加载专题
     */
    private void onLoadSubjects() {
        User.UserEntity doctor = AppContext.context().getLoginUser();
        Map<String, String> params = new HashMap<>();
        params.put("uid", doctor.getDuid());
        if (!isCollect)
            params.put("qtype", "0");

        ApiService service = RestClient.createService(ApiService.class);
        // Same parameters as onLoadArticleType, sent to the subjects endpoint instead.
        Call<RespEntity<JsonArray>> call = service.getKnowSubjetcts(params);
        this.onLoadData(call);
    }

    private void onLoadData(Call<RespEntity<JsonArray>> call) {
        call.enqueue(new Callback<RespEntity<JsonArray>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonArray>> call, Response<RespEntity<JsonArray>> response) {
                // An HTTP error, an empty body, an error reply or a network failure is reported
                // through onFail.
                if (response.isSuccessful() && response.body() != null && response.body().getError_code() == 0) {
                    JsonArray array = response.body().getResponse_params();
                    // A reply with error_code 0 but no response_params still counts as success and
                    // shows an empty list.
                    List<JsonObject> list = array == null ? new ArrayList<JsonObject>() : JsonUtil.fromJson(array);
                    onSuccess(list);
                } else {
                    onFail(response.body() != null ? response.body().getError_msg() : RespHandler.NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(Call<RespEntity<JsonArray>> call, Throwable t) {
                onFail(RespHandler.NETWORK_ERROR);
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // title and code are read before the dialog opens and captured as finals, so the confirm
        // handler uses the values of the tapped row.
        final JsonObject json = mAdapter.getItem(position);
        final String title = JsonUtil.getString(json, "title");
        final int code = JsonUtil.getInt(json, "code");
        if (isCollect) {
            DialogUtils.getConfirmDialog(this.getActivity(), "确认收藏到此分类?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Activity aty = getActivity();
                    // The fragment may be detached by the time the dialog is confirmed;
                    // getActivity() is then null and nothing happens.
                    if (aty != null) {
                        Intent intent = new Intent();
                        intent.putExtra("name", title);
                        intent.putExtra("code", code);
                        intent.putExtra("type", mType);
                        // The caller receives the extras name, code and type with RESULT_OK, and
                        // the activity is finished through AppManager.
                        aty.setResult(Activity.RESULT_OK, intent);
                        AppManager.getAppManager().finishActivity(aty);
                    }
                }
            }).show();
        } else {
            // Opens the subject list with the entry's keyword, not its title, as the screen title,
            // plus its code.
            KnowSubjectListActivity.startAty(this.getActivity(), JsonUtil.getString(json, "keyword"), code);
        }
    }

    /**
     * Appends the entry at the end of the adapter's list; a null entry is ignored.
     * notifyDataSetChanged also refreshes the sticky headers through the observer set in
     * setAdapter.
     */
    public void insertArticleType(JsonObject json) {
        if (json != null) {
            mAdapter.getData().add(json);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLongClick(final int position, View view) {
        final JsonObject json = mAdapter.getItem(position);
        if (isCollect) {
            UIHelper.showToast("需要删除请联系管理员!");
        } else {
            // The prompt names a subject (专题) when the type is 1 and a category (分类) otherwise,
            // followed by the entry's title.
            String tips = String.format("确认删除该%s: %s", mType == 1 ? "专题" : "分类", JsonUtil.getString(json, "title"));
            DialogUtils.getConfirmDialog(this.getActivity(), tips, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteArticleType(position);
                }
            }).show();
        }
    }

    /**
     * Sends a new category, or a subject when the type is 1, with the user's uid and username plus
     * the given title and issys flag. The request runs on the IO scheduler and the result arrives
     * on the main thread; on success the server's message is toasted.
     */
    public void addArticleClass(String title, int issys) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        params.put("username", AppContext.context().getLoginUser().getUsername());
        params.put("title", title);
        params.put("issys", issys);

        Observable<RespEntity<JsonObject>> observable;
        ApiService service = RestClient.createService(ApiService.class);
        if (mType == 1) {
            observable = service.addArticleSubject(params);
        } else {
            observable = service.addArticleType(params);
        }

        //调用
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>(this.getActivity(), true) {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        UIHelper.showToast(message);
                        // A reply without item leaves the list unchanged until the next refresh.
                        if (response.has("item")) {
                            JsonObject item = response.getAsJsonObject("item");
                            insertArticleType(item);
                        }
                    }
                });
    }

    /**
     * 删除文章分类或者专题
     */
    private void deleteArticleType(final int position) {
        // The entry itself, not its position, is removed when the reply arrives, so a list that
        // shifts in between loses the right row.
        final JsonObject json = mAdapter.getItem(position);
        Map<String, Object> params = new HashMap<>();
        // Only the entry's code and the user's uid tell the server what to delete.
        params.put("code", JsonUtil.getInt(json, "code"));
        params.put("uid", AppContext.context().getLoginUser().getDuid());

        Observable<RespEntity> observable;
        ApiService service = RestClient.createService(ApiService.class);
        if (mType == 1) {
            observable = service.delArticleSubject(params);
        } else {
            observable = service.delArticleType(params);
        }

        //调用
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber(this.getActivity(), true) {
                    @Override
                    public void onSucceed(Object response, String message) {
                        UIHelper.showToast(message);
                        // List.remove(Object) drops the first element equal to json, and Gson's
                        // JsonObject equality compares contents.
                        mAdapter.getData().remove(json);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
