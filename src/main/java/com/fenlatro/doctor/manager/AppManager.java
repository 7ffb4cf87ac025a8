package com.fenlatro.doctor.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities so that any of them can be closed from elsewhere.
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first occurrence only; an activity added twice stays in once.
        activityStack.remove(activity);
    }

    public void finishActivity(Activity activity) {
        activity.finish();
        activityStack.remove(activity);
    }

    /**
     * Closes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        // Walks a copy, so removing inside the loop cannot throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match: subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared after the loop, since removing while iterating the stack would throw.
        activityStack.clear();
    }
}
