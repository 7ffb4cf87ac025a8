package com.fenlatro.doctor.app;

import android.os.Environment;

/**
 * App-wide settings: the keys AppContext stores them under and their defaults.
 */
public class AppConfig {

    /**
     * Setting key of the REST server's base URL; unset, DEFAULT_API_URL is used.
     */
    public static final String KEY_API_URL = "config.api.url";

    /**
     * The default ends with a slash because paths such as "knowledge/" are appended to it
     * directly.
     */
    public static final String DEFAULT_API_URL = "http://203.0.113.10/api/v1/";

    /**
     * Read once, when the class loads. The trailing slash lets a file name be appended.
     */
    public static final String DEFAULT_SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory()
            + "/doctor/img/";

    /**
     * The base URL every request and server page is resolved against.
     */
    public static String getApiUrl() {
        return AppContext.get(KEY_API_URL, DEFAULT_API_URL);
    }

    /**
     * The page the server renders for one knowledge article.
     */
    public static String getKnowledgeUrl(String uniquecode) {
        // Example: code "a1" gives the base URL followed by "knowledge/a1/show.html".
        return getApiUrl() + "knowledge/" + uniquecode + "/show.html";
    }
}
