package com.fenlatro.doctor.app;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.service.GanLingService1;
import com.fenlatro.doctor.ui.chat.custom.CustomChatHelper;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yuntongxun.ecdemo.common.ECDemoKit;

/**
 * The application: settings kept in the default SharedPreferences and the signed-in user.
 */
public class AppContext extends Application {

    private static final String KEY_USER = "config.user.info";

    /**
     * Set in onCreate. Every static preference helper here goes through it, so they work only
     * after the application has been created.
     */
    private static AppContext instance;

    /**
     * Whether a doctor may chat with a doctor or a patient who is not a contact yet.
     */
    public boolean DOCTOR_DOCTOR_DIRECT_CHAT = false;
    /**
     * These are plain fields, not kept in preferences, so both start as false on every process
     * start.
     */
    public boolean DOCTOR_PATIENT_DIRECT_CHAT = false;

    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries below start, since they and the started service may reach the
        // application through context().
        instance = this;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // The loader is a singleton and must be initialised before any image is displayed through
        // getImageLoader().
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
        ECDemoKit.init(this, new CustomChatHelper());
        startService(new Intent(this, GanLingService1.class));
    }

    public static AppContext context() {
        return instance;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static int get(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void set(String key, String value) {
        // apply() writes in the background, but a get() in this process sees the new value at
        // once.
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Keeps the signed-in user for this run and the next ones.
     */
    public void saveUser(User user) {
        this.user = user;
        set(KEY_USER, new Gson().toJson(user));
    }

    /**
     * The user is read from preferences once and then kept in memory. An empty or absent stored
     * string means nobody is signed in.
     */
    private User loadUser() {
        if (user == null) {
            String json = get(KEY_USER, "");
            if (json.length() > 0) {
                user = new Gson().fromJson(json, User.class);
            }
        }
        return user;
    }

    /**
     * The signed-in doctor's profile, or null when nobody is signed in.
     */
    public User.UserEntity getLoginUser() {
        User u = loadUser();
        return u == null ? null : u.getData();
    }

    /**
     * Forgets the user and the stored password; the username stays for the next sign-in.
     */
    public void logout() {
        user = null;
        // The password is removed by this literal key, so it has to stay equal to the key the
        // password is stored under.
        prefs().edit().remove(KEY_USER).remove("config.user.password").apply();
    }
}
