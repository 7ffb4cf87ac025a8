package com.fenlatro.doctor.manager;

import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.model.ContactGroupList;
import com.fenlatro.doctor.model.ContactList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Data that screens look up again and again, kept after the first request.
 */
public class DataCacheManager {

    /**
     * One instance serves the whole app, so its kept lists outlive any screen.
     */
    private static DataCacheManager instance;

    public interface IDataListener<T> {
        /**
         * Called with the data found, or null when there is none.
         */
        void onResult(T entity);
    }

    public static DataCacheManager getInstance() {
        if (instance == null) {
            instance = new DataCacheManager();
        }
        return instance;
    }

    private JsonArray subjects;
    /** The doctor whose subjects these are. */
    private String subjectsDuid;
    private final List<Runnable> subjectWaiters = new ArrayList<>();

    /**
     * Finds, among the subjects the signed-in doctor follows, the one with this code (its JsonObject),
     * or null. The list is asked of the server once (getKnowSubjetcts) and kept; calls made while it
     * is on the way are answered when it arrives, and a failed request is tried again next time; the
     * list is asked again when another doctor has signed in.
     */
    public void findSubjectByCode(final int code, final IDataListener<JsonObject> listener) {
        final String duid = AppContext.context().getLoginUser().getDuid();
        // Another doctor's list is dropped so it is asked again; subjectsDuid starts null.
        if (!duid.equals(subjectsDuid)) {
            subjects = null;
        }
        // Every call queues its lookup first; it runs once the list is there, from the cache or
        // the server.
        subjectWaiters.add(new Runnable() {
            @Override
            public void run() {
                JsonObject found = null;
                // A null list, as after a failed request, answers null; the first subject with the
                // code wins.
                for (int i = 0; subjects != null && i < subjects.size() && found == null; i++) {
                    JsonObject json = subjects.get(i).getAsJsonObject();
                    if (JsonUtil.getInt(json, "code") == code) {
                        found = json;
                    }
                }
                listener.onResult(found);
            }
        });
        if (subjects != null) {
            // With the list kept, the answer comes at once, on the calling thread.
            answerSubjectWaiters();
            return;
        }
        // A request is already on the way; its answer runs this lookup too.
        if (subjectWaiters.size() > 1) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", duid);
        RestClient.createService(ApiService.class)
                .getKnowSubjetcts(params)
                .enqueue(new RespHandler<JsonArray>() {
                    @Override
                    public void onSucceed(RespEntity<JsonArray> r) {
                        // If the server sends no list, subjects stays null and the next call asks
                        // again.
                        subjects = r.getResponse_params();
                        subjectsDuid = duid;
                        answerSubjectWaiters();
                    }

                    @Override
                    public void onFailed(RespEntity<JsonArray> r) {
                        // Waiting calls get null; subjects stays null, so the next call retries.
                        answerSubjectWaiters();
                    }
                });
    }

    private void answerSubjectWaiters() {
        // Copy and clear before running: a listener that calls findSubjectByCode again adds to a
        // fresh list, not the one being iterated.
        List<Runnable> waiters = new ArrayList<>(subjectWaiters);
        subjectWaiters.clear();
        for (Runnable waiter : waiters) {
            waiter.run();
        }
    }

    private List<ContactGroupList.GroupsEntity> groups;
    private JsonArray hotGroupIds;

    /**
     * Finds the signed-in doctor's contact whose duid or puid is id, or null. The contacts are asked
     * of the server (getLinkPersonList) on every call, so a contact added or deleted shows on the
     * next page opened.
     */
    public void findContact(final String id, final IDataListener<ContactList.ContactEntity> listener) {
        Map<String, String> params = new HashMap<>();
        // Large enough to get every contact in one page.
        params.put("page_size", "9999");
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        params.put("utype", "0");
        RestClient.createService(ApiService.class).getLinkPersonList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String msg) {
                        // A null response, or no contact with this id, answers null.
                        listener.onResult(response == null ? null
                                : matchContact(new Gson().fromJson(response, ContactList.class).getData(), id));
                    }

                    @Override
                    public void onFailed(String msg) {
                        listener.onResult(null);
                    }
                });
    }

    private static ContactList.ContactEntity matchContact(List<ContactList.ContactEntity> contacts, String id) {
        // Null contacts or id answer null; comparing both ids lets one lookup find doctors and
        // patients.
        for (int i = 0; contacts != null && id != null && i < contacts.size(); i++) {
            ContactList.PlatformEntity p = contacts.get(i).getPlatform();
            if (p != null && (id.equals(p.getDuid()) || id.equals(p.getPuid()))) {
                return contacts.get(i);
            }
        }
        return null;
    }

    /**
     * Finds the group with this groupId among those the signed-in doctor owns or has joined, or
     * null. The groups are asked of the server (getMyGroupList) on the first call and kept.
     */
    public void findGroup(final String groupId, final IDataListener<ContactGroupList.GroupsEntity> listener) {
        // Once loaded, the kept list answers every later call without a request.
        if (groups != null) {
            listener.onResult(matchGroup(groupId));
            return;
        }
        // Each call made before the first answer arrives sends its own request.
        RestClient.createService(ApiService.class).getMyGroupList(AppContext.context().getLoginUser().getDuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String msg) {
                        if (response != null) {
                            // A null response leaves groups null, so the next call asks again.
                            groups = new Gson().fromJson(response, ContactGroupList.class).getGroups();
                        }
                        listener.onResult(matchGroup(groupId));
                    }

                    @Override
                    public void onFailed(String msg) {
                        listener.onResult(null);
                    }
                });
    }

    private ContactGroupList.GroupsEntity matchGroup(String groupId) {
        for (int i = 0; groups != null && i < groups.size(); i++) {
            // A group with no groupId, or a null groupId argument, never matches.
            if (groups.get(i).getGroupId() != null && groups.get(i).getGroupId().equals(groupId)) {
                return groups.get(i);
            }
        }
        return null;
    }

    /**
     * The ids of the hospital's hot groups (a JsonArray of strings), asked of the server
     * (getHotGroupIds) on the first call and kept once there are some; null while there are none.
     */
    public void getHotGroupIds(final IDataListener<JsonArray> listener) {
        if (hotGroupIds != null) {
            listener.onResult(hotGroupIds);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        params.put("usertype", "0");
        RestClient.createService(ApiService.class).getHotGroupIds(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonArray>() {
                    @Override
                    public void onSucceed(JsonArray response, String msg) {
                        // An empty answer is not kept, so the listener gets null and the next call
                        // asks again.
                        if (response != null && response.size() > 0) {
                            hotGroupIds = response;
                        }
                        listener.onResult(hotGroupIds);
                    }

                    @Override
                    public void onFailed(String msg) {
                        listener.onResult(null);
                    }
                });
    }
}
