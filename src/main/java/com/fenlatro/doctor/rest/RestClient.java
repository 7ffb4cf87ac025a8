package com.fenlatro.doctor.rest;

import com.fenlatro.doctor.app.AppConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services against the configured server.
 */
public class RestClient {

    /**
     * A single OkHttpClient is shared by every service, so they share its connection pool and
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static <S> S createService(Class<S> serviceClass) {
        // A new Retrofit is built on each call and reads AppConfig.getApiUrl() each time, so a
        // changed server only reaches services created afterwards. Retrofit needs that URL to end
        // in "/", and the image URLs below depend on this as well.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getApiUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * An uploaded image; a width or height above 0 asks the server for that size.
     */
    public static String getImgURL(String path, int width, int height) {
        return sized(AppConfig.getApiUrl() + "image/" + path, width, height);
    }

    /**
     * An image of the knowledge base.
     */
    public static String getKBaseImgURL(String path, int width, int height) {
        return sized(AppConfig.getApiUrl() + "knowledge/image/" + path, width, height);
    }

    /**
     * A user's portrait.
     */
    public static String getFaceURL(String uuid) {
        return AppConfig.getApiUrl() + "face/" + uuid;
    }

    private static String sized(String url, int width, int height) {
        // Both sizes must be above 0, otherwise the plain URL is returned. For example, path a.jpg
        // with 200 and 100 gives …image/a.jpg?w=200&h=100.
        return width > 0 && height > 0 ? url + "?w=" + width + "&h=" + height : url;
    }
}
