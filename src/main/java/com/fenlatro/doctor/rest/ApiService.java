package com.fenlatro.doctor.rest;

import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's REST calls. Calls that take a map send it as the JSON body.
 */
public interface ApiService {

    @POST("login")
    Call<RespEntity<User>> login(@Body Map<String, String> params);

    /**
     * Sets a new password when username and mobilephone belong to one account.
     */
    @POST("resetPassword")
    Call<RespEntity<JsonObject>> resetPassword(@Body Map<String, String> params);
}
