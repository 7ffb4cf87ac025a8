/*
 * Shows message statistics for the logged-in doctor as a grid that scrolls both ways. initData
 * posts hosid, duid, a fixed date range and two numeric options. On the main thread it turns the
 * response's "columns" and "data" arrays into header titles, one group name per row, and a list of
 * cell strings per row. ScrollablePanelAdapter receives those three lists through addData and maps
 * every grid position to one of them, with row 0 and column 0 used as headers.
 */
package com.fenlatro.doctor.ui.statistics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kelin.scrollablepanel.library.PanelAdapter;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgStatistialActivity extends BaseActivity {
    @InjectView(R.id.scrollable_panel)
    ScrollablePanel scrollablePanel;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_msg_statistial);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("消息统计");
    }

    @Override
    protected void initData() {
        super.initData();

        // The values are Objects because grouptype and dataregion are sent as integers beside the
        // string fields.
        Map<String, Object> params = new HashMap<>();
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        params.put("duid", AppContext.context().getLoginUser().getDuid());
        params.put("begindate", "2016-12-01");
        params.put("enddate", "2016-12-02");
        params.put("grouptype", 2);
        params.put("dataregion", 1);
        ApiService service = RestClient.createService(ApiService.class);
        service.statMsgRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>(this, true) {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response != null) {
                            JsonArray data = response.getAsJsonArray("data");
                            JsonArray columns = response.getAsJsonArray("columns");
                            List<String> titleList = new ArrayList<>();
                            List<String> groupList = new ArrayList<>();
                            List<List<String>> dataList = new ArrayList<>();
                            // The "gname" column supplies each row's label and is left out of both
                            // titles and cells, so every cells list lines up with titleList.
                            // Titles are gathered only while reading the first row. For example,
                            // columns [gname, a, b] with two rows give titles [a's name_zh, b's
                            // name_zh], groups [g1, g2] and cells [[a1, b1], [a2, b2]].
                            for (int i = 0; i < data.size(); i++) {
                                JsonObject json = data.get(i).getAsJsonObject();
                                groupList.add(JsonUtil.getString(json, "gname"));

                                List<String> cells = new ArrayList<String>();
                                for (int j = 0; j < columns.size(); j++) {
                                    JsonObject colum = columns.get(j).getAsJsonObject();

                                    if (!JsonUtil.getString(colum, "name").equals("gname")) {
                                        if (i == 0) {
                                            String title = JsonUtil.getString(colum, "name_zh");
                                            titleList.add(title);
                                        }

                                        String key = JsonUtil.getString(colum, "name");
                                        String value = JsonUtil.getString(json, key);
                                        cells.add(value);
                                    }
                                }
                                dataList.add(cells);
                            }

                            ScrollablePanelAdapter scrollablePanelAdapter = new ScrollablePanelAdapter();
                            // addData must come before setPanelAdapter, because the count methods
                            // read these lists and would fail on nulls.
                            scrollablePanelAdapter.addData(titleList,groupList,dataList);
                            scrollablePanel.setPanelAdapter(scrollablePanelAdapter);

                        }
                    }
                });
    }

    /**
     * One holder type serves every cell, headers included, and holds the item_panel_text TextView.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;

        public TitleViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.text);
        }
    }

    /**
     * A grid adapter over three lists set by addData: columns for the header row, groups for the
     * first column, and datas for the body, indexed as datas[row - 1][column - 1].
     */
    private class ScrollablePanelAdapter extends PanelAdapter {

        private List<String> columns;
        private List<String> groups;
        private List<List<String>> datas;

        // first row and first column hold the headers
        @Override
        public int getRowCount() {
            // For example, two groups give 3 rows, the extra one being the header row.
            return groups.size() + 1;
        }

        @Override
        public int getColumnCount() {
            // One column per title plus the group-name column; an empty data array leaves no
            // titles, which gives a single column.
            return columns.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
            String text;
            // For example, row 2, column 1 reads datas[1][0], the first value of the second group,
            // while row 0, column 1 reads the first title.
            if (row == 0 && column == 0) {
                text = "医生/类型";
            } else if (row == 0) {
                text = columns.get(column - 1);
            } else if (column == 0) {
                text = groups.get(row - 1);
            } else {
                text = datas.get(row - 1).get(column - 1);
            }

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.titleTextView.setText(text);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is not consulted, so every cell is inflated from item_panel_text.
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panel_text, parent, false));
        }

        public void addData(List<String> columns, List<String> groups, List<List<String>> datas) {
            this.columns = columns;
            this.groups = groups;
            this.datas = datas;
        }
    }
}
