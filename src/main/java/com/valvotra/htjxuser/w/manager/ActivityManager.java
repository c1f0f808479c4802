/*
 * Keeps one process-wide instance that, once init registers it with the Application, records each
 * activity created afterwards and forgets it when destroyed, so callers can finish all live
 * activities of one exact class or every live one. Activities created before init are never
 * recorded. The list is changed only by the lifecycle callbacks, and the finish methods read a
 * snapshot of it.
 */
package com.valvotra.htjxuser.w.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理类：记住应用和所有存活的 Activity，可以按类结束或全部结束。
 * getApplication() is null until MyApplication calls init().
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ActivityManager sInstance;

    /** 存活的 Activity，按创建顺序 */
    private final List<Activity> mActivities = new ArrayList<>();

    private Application mApplication;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 在 Application 创建时调用，之后才记录 Activity
     */
    public void init(Application application) {
        // Calling init again with the same application does nothing, so callbacks are not
        // registered twice and no activity is recorded twice.
        if (mApplication == application) {
            return;
        }
        // Moving to another application first unregisters from the old one, so only one source
        // feeds the list.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    @Nullable
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 结束某个类的所有 Activity
     */
    public void finishActivity(Class<? extends Activity> clazz) {
        // Loops over a copy so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Compares the exact class, so subclasses stay open; activities already finishing are
            // skipped.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有的 Activity
     */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Removing on destroy keeps the list free of dead activities, so none is finished twice or
        // kept alive by this reference.
        mActivities.remove(activity);
    }
}
