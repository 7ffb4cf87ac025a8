/*
 * Stand-in for the IM demo UI's set-up (no registry serves it): holds the application context,
 * the local message database and the app's custom chat providers. The app calls
 * ECDemoKit.init(context, provider) once when it starts.
 */
package com.yuntongxun.ecdemo.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yuntongxun.ecdemo.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.ecdemo.custom.provider.chat.ECCustomChatPlusExtendProvider;
import com.yuntongxun.ecdemo.custom.provider.chat.ECCustomChatUIProvider;

/**
 * Messages live in im_message (one row each, isread 0 for received ones not yet read) and each
 * session in im_thread (its last message, time and userData, and the contact's name).
 */
public final class ECDemoKit {

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static ECCustomChatUIProvider sUiProvider;
    private static ECCustomChatActionProvider sActionProvider;
    private static ECCustomChatPlusExtendProvider sPlusProvider;

    private ECDemoKit() {
    }

    /**
     * Keeps the application context and registers customChatProvider for each of the three
     * provider interfaces it implements (null registers none).
     */
    public static void init(Context context, Object customChatProvider) {
        sContext = context.getApplicationContext();
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new SQLiteOpenHelper(sContext, "ecdemo_im.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE im_message (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT NOT NULL,"
                        + " type TEXT, direction TEXT, body TEXT, userdata TEXT, msgTime INTEGER, isread INTEGER)");
                db.execSQL("CREATE TABLE im_thread (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT NOT NULL UNIQUE,"
                        + " username TEXT, content TEXT, userdata TEXT, dateTime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sUiProvider = customChatProvider instanceof ECCustomChatUIProvider
                ? (ECCustomChatUIProvider) customChatProvider : null;
        sActionProvider = customChatProvider instanceof ECCustomChatActionProvider
                ? (ECCustomChatActionProvider) customChatProvider : null;
        sPlusProvider = customChatProvider instanceof ECCustomChatPlusExtendProvider
                ? (ECCustomChatPlusExtendProvider) customChatProvider : null;
    }

    public static Context context() {
        return sContext;
    }

    public static SQLiteDatabase db() {
        return sHelper.getWritableDatabase();
    }

    public static ECCustomChatUIProvider uiProvider() {
        return sUiProvider;
    }

    public static ECCustomChatActionProvider actionProvider() {
        return sActionProvider;
    }

    public static ECCustomChatPlusExtendProvider plusExtendProvider() {
        return sPlusProvider;
    }
}
