/*
 * Wraps group-related REST calls. Each call builds an ApiService through RestClient, runs the
 * request on the RxJava io scheduler and delivers results to a Subscriber on the Android main
 * thread. Three methods pass their arguments straight to the service. The hot group id lookup
 * first asks DataCacheManager for a cached JsonArray and queries the server only when the cache
 * yields null, turning either source into a String array with Gson.
 */
package com.fenlatro.doctor.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupDataManager {

    private Context context;

    public static GroupDataManager newInstance(Context context) {
        return new GroupDataManager(context);
    }

    public GroupDataManager(Context context) {
        this.context = context;
    }

    /**
     * 获取科室群组列表
     */
    public void getMyGroupList(Subscriber subscriber, String owneruid) {
        // A fresh service is created per call. subscribeOn keeps the network work off the main
        // thread, and observeOn returns the callbacks to it so the subscriber can update UI.
        ApiService service = RestClient.createService(ApiService.class);
        service.getMyGroupList(owneruid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 科室推荐
     */
    public void getHotGroups(Subscriber subscriber, Map<String, String> params) {
        ApiService service = RestClient.createService(ApiService.class);
        service.getHotGroups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 判断群组是否加入
     */
    public void isJoinGroup(Subscriber subscriber, String uid, String groupId) {
        ApiService service = RestClient.createService(ApiService.class);
        service.isJoinGroup(uid, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     *  获取医院科室群组ID列表数据(先取缓存, 无缓存时请求服务器)
     */
    public  void getHotGroupIds(final DataCacheManager.IDataListener<String[]> dataListener){
        // The cache listener is raw-typed, so the entity arrives as Object and must be a JsonArray
        // for the cast below to succeed.
        DataCacheManager.getInstance().getHotGroupIds(new DataCacheManager.IDataListener() {
            @Override
            public void onResult(Object entity) {
                if(entity != null){
                    JsonArray ja = (JsonArray)entity;
                    String [] groupIds = new Gson().fromJson(ja,String[].class);
                    dataListener.onResult(groupIds);
                }else{
                    // On a cache miss the request uses the logged-in user's hosid and duid, with
                    // usertype fixed at "0", so getLoginUser must return a user here.
                    Map map = new HashMap<String,String>();
                    map.put("hosid" , AppContext.context().getLoginUser().getHosid());
                    map.put("uid", AppContext.context().getLoginUser().getDuid());
                    map.put("usertype", "0");
                    ApiService service = RestClient.createService(ApiService.class);
                    service.getHotGroupIds(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RespSubscriber<JsonArray>() {
                                @Override
                                public void onSucceed(JsonArray response, String message) {
                                    // A null or empty server response produces no callback, so
                                    // dataListener is not called in that case. A response such as
                                    // ["a","b"] yields a two-element array.
                                    if(response !=null && response.size() > 0){
                                        String [] groupIds = new Gson().fromJson(response,String[].class);
                                        dataListener.onResult(groupIds);
                                    }
                                }
                            });
                }
            }
        });
    }
}
