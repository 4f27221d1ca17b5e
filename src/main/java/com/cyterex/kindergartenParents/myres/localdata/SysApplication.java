/*
 * Keeps a process-wide list of running activities in a lazily created singleton. Any screen can
 * use it to finish others by simple class name, check whether one is open, get the most recently
 * added one, or finish all of them on exit. The list reflects only the addActivity and
 * removeActivity calls the activities make.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录存活的界面，用于按名字关闭界面或整体退出
 */
public class SysApplication {
    private static SysApplication instance;
    /**
     * Insertion order matters: getTaskTopActivity treats the last element as the newest.
     */
    private final List<Activity> mList = new LinkedList<Activity>();

    private SysApplication() {
    }

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Null and already present activities are ignored, so each instance appears at most once.
        if (activity != null && !mList.contains(activity)) {
            mList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mList.remove(activity);
    }

    /**
     * 关闭所有简单类名为 simpleName 的界面
     */
    public void finishActivity(String simpleName) {
        // Iterates over a copy, so removing from mList inside the loop does not break the
        // iteration. Every match is finished, not only the first.
        for (Activity activity : new LinkedList<Activity>(mList)) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
                mList.remove(activity);
            }
        }
    }

    public boolean isHasActivity(String simpleName) {
        for (Activity activity : mList) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 最近加入的界面
     */
    public Activity getTaskTopActivity() {
        return mList.isEmpty() ? null : mList.get(mList.size() - 1);
    }

    public void exit() {
        // Works on a copy so the list can change while activities finish, then clears it.
        for (Activity activity : new LinkedList<Activity>(mList)) {
            activity.finish();
        }
        mList.clear();
    }
}
