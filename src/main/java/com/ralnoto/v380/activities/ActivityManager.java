package com.ralnoto.v380.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoto.v380.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of the app's open activities (BaseActivity adds itself on create and removes itself on
 * destroy), so that the app can find, finish or close them all.
 */
public class ActivityManager {
    private static ActivityManager sInstance;
    private final Stack<AppCompatActivity> mActivityStack = new Stack<>();

    public static synchronized ActivityManager getActivityManager() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
        }
        return sInstance;
    }

    public synchronized void addActivity(AppCompatActivity activity) {
        mActivityStack.add(activity);
    }

    public synchronized void removeActivity(AppCompatActivity activity) {
        mActivityStack.remove(activity);
    }

    /** The activity on top, or null when none is open. */
    public synchronized AppCompatActivity currentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /** The activity under the top one, or null. */
    public synchronized AppCompatActivity previousActivity() {
        return mActivityStack.size() < 2 ? null : mActivityStack.get(mActivityStack.size() - 2);
    }

    /** The topmost open activity of this class name, or null. */
    public synchronized AppCompatActivity findActivity(String className) {
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            if (mActivityStack.get(i).getClass().getName().equals(className)) {
                return mActivityStack.get(i);
            }
        }
        return null;
    }

    /** Finishes every open activity of this class name. */
    public synchronized void finishActivity(String className) {
        for (AppCompatActivity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().getName().equals(className)) {
                mActivityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public synchronized void finishAllActivity() {
        List<AppCompatActivity> all = new ArrayList<>(mActivityStack);
        mActivityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every open activity of this class name (all of a flow's screens share it). */
    public synchronized void finishAllActivity(String className) {
        finishActivity(className);
    }

    /** Finishes every activity but those of this class name. */
    public synchronized void finishAllActivityExceptForSpecificActivity(String className) {
        for (AppCompatActivity activity : new ArrayList<>(mActivityStack)) {
            if (!activity.getClass().getName().equals(className)) {
                mActivityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public synchronized String printActivitiesInStack() {
        StringBuilder sb = new StringBuilder();
        for (AppCompatActivity activity : mActivityStack) {
            sb.append(activity.getClass().getSimpleName()).append(' ');
        }
        LogUtil.d("ActivityManager", "activities: " + sb);
        return sb.toString();
    }
}
