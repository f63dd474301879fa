/*
 * Tracks live activities in two static collections: a map that holds at most one activity per
 * runtime class, and a deque that keeps the order in which they were added. Add and finish calls
 * keep both collections in step, so the deque's last element is the most recently added activity
 * that is still tracked. Bulk finishes and app exit are built on these collections, and exit also
 * finishes every tracked activity before killing the process.
 */
package com.gallenia.topnews.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.veltelio.Session;

import com.gallenia.topnews.ui.fragment.MeFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述:   Activity统一管理类
 */

public class AppManager {

    private AppManager() {
    }

    /**
     * Created lazily on the first getAppManager call and reused afterwards.
     */
    private static AppManager instance;
    /**
     * Keyed by runtime class, so registering a second activity of the same class replaces the
     * first.
     */
    public static ConcurrentHashMap<Class<?>, Activity> activityStack = new ConcurrentHashMap<>();
    /**
     * Holds activities in insertion order; getLastActivity reads its tail.
     */
    public static LinkedList<Activity> mActivityDeque = new LinkedList();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }


    /**
     * 向Activity堆栈添加新的activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Replacing an earlier instance of the same class: add A1, then B, then A2, and the map
        // becomes {A:A2, B:B} while the deque becomes [B, A2]. A1 is dropped from tracking but is
        // not finished.
        if (activityStack.containsKey(activity.getClass())) {
            Activity item = activityStack.get(activity.getClass());
            activityStack.remove(activity.getClass());
            mActivityDeque.remove(item);
        }
        activityStack.put(activity.getClass(), activity);
        mActivityDeque.addLast(activity);
    }

    /**
     * 获取指定类的Activity，不存在时返回null
     */
    public static Activity getActivity(Class<?> clazz) {
        Activity activity = null;
        // Scans the values and compares exact runtime classes, so a subclass instance never
        // matches the given class.
        Iterator<Activity> iterator = activityStack.values().iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next();
            if (a.getClass().equals(clazz)) {
                activity = a;
                break;
            }
        }
        return activity;
    }


    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        // On a ConcurrentHashMap, contains tests values, so this checks that this exact instance
        // is registered. An untracked activity is therefore neither removed nor finished.
        if (activity != null && activityStack.contains(activity)) {
            Activity item = activityStack.get(activity.getClass());
            activityStack.remove(activity.getClass());
            mActivityDeque.remove(item);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        Collection<Activity> collection = activityStack.values();
        // Finds the first tracked activity of exactly this class and delegates to
        // finishActivity(Activity), which also removes it from both collections.
        for (Activity activity : collection) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }


    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Finishes every tracked activity, resets MeFragment's avatar-choice flag, and only then
        // empties both collections.
        for (Iterator iter = activityStack.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry element = (Map.Entry) iter.next();
            Object activityObj = element.getValue();
            //结束Activity
            Activity activity = (Activity) activityObj;
            activity.finish();
        }
        MeFragment.setIsChooseAvater(false);
        activityStack.clear();
        mActivityDeque.clear();
    }

    /**
     * 结束事件 保存一个
     *
     * @param cls
     */
    public synchronized void finishActivitys(Class<?> cls) {
        // Keeps every activity whose class equals cls and finishes all the others. Matches are
        // gathered into a separate list first, so the map is only changed after the scan is
        // complete.
        ArrayList<Activity> list = new ArrayList();
        Collection<Activity> collection = activityStack.values();
        Iterator<Activity> iterator = collection.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.getClass().equals(cls)) {
                list.add(activity);
            }
        }
        Iterator<Activity> iteratorList = list.iterator();
        while (iteratorList.hasNext()) {
            Activity activity = iteratorList.next();
            if (activity != null) {
                finishActivity(activity);
            }
        }
    }

    public synchronized void finishAllActivitys(Class<?> cls) {
        // Same steps as finishActivitys: activities of class cls are kept and all other tracked
        // ones are finished through finishActivity.
        ArrayList<Activity> list = new ArrayList();
        Collection<Activity> collection = activityStack.values();
        Iterator<Activity> iterator = collection.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.getClass().equals(cls)) {
                list.add(activity);
            }
        }
        Iterator<Activity> iteratorList = list.iterator();
        while (iteratorList.hasNext()) {
            Activity activity = iteratorList.next();
            if (activity != null) {
                finishActivity(activity);
            }
        }
    }

    public void AppExit(Context context) {
        try {
            // Every tracked activity is finished first. On API levels above ECLAIR_MR1, the app
            // sends the home intent and kills background processes of its own package; otherwise
            // it uses restartPackage. It then calls Session.onKillProcess, kills its own pid and
            // exits the JVM. If any step throws, the exception is caught and ignored, and the
            // steps after it do not run.
            finishAllActivity();
            int currentVersion = Build.VERSION.SDK_INT;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (currentVersion > Build.VERSION_CODES.ECLAIR_MR1) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(startMain);
                activityManager.killBackgroundProcesses(context.getPackageName());
            } else {// android 2.1
                activityManager.restartPackage(context.getPackageName());
            }
            Session.onKillProcess();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public Activity getLastActivity() {
        // Returns the most recently added activity still tracked, or null when none is.
        if (mActivityDeque != null && !mActivityDeque.isEmpty()) {
            return mActivityDeque.getLast();
        }

        return null;
    }


}
