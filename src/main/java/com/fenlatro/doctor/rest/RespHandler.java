package com.fenlatro.doctor.rest;

import com.fenlatro.doctor.model.RespEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that sends an answer with error_code 0 to onSucceed and anything else, a network
 * failure included, to onFailed; onFailed never gets null.
 */
public abstract class RespHandler<T> implements Callback<RespEntity<T>> {

    /**
     * The message given to onFailed, with error_code -1, when no body arrives or the call fails.
     */
    public static final String NETWORK_ERROR = "网络异常，请稍后重试";

    @Override
    public void onResponse(Call<RespEntity<T>> call, Response<RespEntity<T>> response) {
        RespEntity<T> r = response.body();
        // Retrofit gives a null body for non-2xx answers, so those are reported like a network
        // failure.
        if (r == null) {
            onFailed(new RespEntity<T>(-1, NETWORK_ERROR));
        } else if (r.getError_code() != 0) {
            // The server's own RespEntity is passed on, so its error_code and message reach
            // onFailed unchanged.
            onFailed(r);
        } else {
            onSucceed(r);
        }
    }

    @Override
    public void onFailure(Call<RespEntity<T>> call, Throwable t) {
        onFailed(new RespEntity<T>(-1, NETWORK_ERROR));
    }

    public abstract void onSucceed(RespEntity<T> r);

    public abstract void onFailed(RespEntity<T> r);
}
