package com.fenlatro.doctor.manager;

/**
 * Data that screens look up again and again, kept after the first request.
 */
public class DataCacheManager {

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
}
