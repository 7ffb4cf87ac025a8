/*
 * Shows a patient's health archive home: a fixed three-entry menu grid plus a tag cloud of test
 * items loaded from the server. The card and puid arguments are read in initView and later passed
 * to every screen opened from here. initView creates the adapter and starts the tag request;
 * initData fills the grid and needs that adapter to exist already. The tag request is asynchronous
 * and always ends in initCloudTags. On any failure, two built-in default tags are shown instead.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.Menu;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseFragment;
import com.fenlatro.doctor.ui.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 健康档案
 */
public class FragmentHealthHome extends BaseFragment {

    @InjectView(R.id.gridview)
    GridView gridView;
    @InjectView(R.id.tag_cloud_view)
    TagCloudView tagCloudView;

    /**
     * Created in initView; initData adds the menu entries to it.
     */
    MyListAdapter mAdapter;
    /**
     * Set only in the tag callbacks. Tag positions in the cloud index into this list.
     */
    List<JsonObject> tagList;

    private String puid, card;
    /**
     * Same list instance given to the adapter, so a grid position indexes it directly.
     */
    private List<Menu> mData = new ArrayList<>();

    /**
     * Stores card and puid in the arguments bundle; initView reads them back under the same keys.
     */
    public static FragmentHealthHome newInstance(String card, String puid) {
        FragmentHealthHome fragment = new FragmentHealthHome();
        Bundle bundle = new Bundle();
        bundle.putString("card", card);
        bundle.putString("puid", puid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_home;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        card = getArguments().getString("card");
        puid = getArguments().getString("puid");
        mAdapter = new MyListAdapter();
        gridView.setAdapter(mAdapter);
        // Started after the grid is set up; the result arrives later on a callback.
        loadCloudTags();
    }

    @Override
    protected void initData() {
        super.initData();
        // The three menu entries each carry a title string id, an icon and the archive subtype
        // code sent to the list screen.
        mData.add(new Menu(R.string.laboratory_archive, R.drawable.path_arch_test, Constants.ARCHIVE_SUBTYPE_LABOR));
        mData.add(new Menu(R.string.cehck_archive, R.drawable.path_arch_check, Constants.ARCHIVE_SUBTYPE_CHECK));
        mData.add(new Menu(R.string.medicine_archive, R.drawable.path_arch_drug, Constants.ARCHIVE_SUBTYPE_DRUG));
        // Relies on initView having created mAdapter; called before that, this line throws a
        // NullPointerException.
        mAdapter.addData(mData);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Menu menu = mData.get(position);
                // Passes the entry's subtype code and its title string resolved from the resource
                // id.
                UIHelper.showArchiveListAty(getActivity(), menu.getCode(), card, puid, getResources().getString(menu.getResName()));
            }
        });
    }

    /**
     * 加载标签数据
     */
    private void loadCloudTags() {
        // Every path sets tagList and then calls initCloudTags. Unsuccessful HTTP status, a null
        // body and network failure all fall back to getDefaultTags.
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonArray>> call = service.getAnalysisItems();
        call.enqueue(new Callback<RespEntity<JsonArray>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonArray>> call, Response<RespEntity<JsonArray>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        JsonArray array = response.body().getResponse_params();
                        // Converts the response_params array into a list of JSON objects, one per
                        // tag.
                        tagList = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {
                        }.getType());
                    } else {
                        tagList = getDefaultTags();
                    }
                } else {
                    tagList = getDefaultTags();
                }
                initCloudTags();
            }

            @Override
            public void onFailure(Call<RespEntity<JsonArray>> call, Throwable t) {
                tagList = getDefaultTags();
                initCloudTags();
            }
        });
    }

    /**
     * 初始化标签云
     */
    private void initCloudTags() {
        List<String> tags = new ArrayList<>();
        // Each tag object must have a string "name"; an entry without it throws here.
        for (JsonObject json : tagList) {
            tags.add(json.get("name").getAsString());
        }
        tagCloudView.setTags(tags);
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Reads the same list the labels were built from, so the position maps to the
                // matching object. That object also needs an "eng" string.
                JsonObject json = tagList.get(position);
                String name = json.get("name").getAsString();
                String eng = json.get("eng").getAsString();
                TestAnalysisActivity.startAty(getActivity(), card, name, eng);
            }
        });
    }


    /**
     * Builds two tag objects in the server's shape, each with a display "name" and an "eng" code,
     * here AFP and HBVDNA.
     */
    private List<JsonObject> getDefaultTags() {
        List<JsonObject> list = new ArrayList<>();

        JsonObject json1 = new JsonObject();
        json1.addProperty("name", "甲胎蛋白");
        json1.addProperty("eng", "AFP");
        list.add(json1);

        JsonObject json2 = new JsonObject();
        json2.addProperty("name", "DNA定量");
        json2.addProperty("eng", "HBVDNA");
        list.add(json2);
        return list;
    }

    /**
     * Inflates a new item_menu view for every position and fills it from the Menu's icon and name
     * resource ids.
     */
    private class MyListAdapter extends BaseListAdapter<Menu> {
        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_menu, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.avatar_view);
            TextView tvName = (TextView) view.findViewById(R.id.tv_text);
            Menu menu = getItem(position);
            imageView.setImageResource(menu.getResIcon());
            tvName.setText(menu.getResName());
            return view;
        }
    }
}
