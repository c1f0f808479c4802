/*
 * Tracks every started activity in one static list that all presenter instances share. start()
 * appends this presenter's activity and onDestroy() removes it, so the list keeps start order.
 * finishAll() calls finish() on each listed activity, and getPopActivity() returns the one added
 * last. The other lifecycle hooks do nothing.
 */
package com.valvotra.htjxuser.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity的Presenter
 *
 */
public class BaseActivityPresenter implements BaseActivityContract.Presenter {

    /**
     * The constant activityList.
     */
    private static List<Activity> activityList = new ArrayList<>();

    private final BaseActivity activity;
    private final BaseActivityContract.View view;

    /**
     * Instantiates a new Base activity presenter.
     *
     * @param activity the activity
     * @param view     the view
     */
    public BaseActivityPresenter(BaseActivity activity, BaseActivityContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void start() {
        activityList.add(activity);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        activityList.remove(activity);
    }

    @Override
    public void finishAll() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    @Override
    public Activity getPopActivity() {
        // An empty list yields null, so callers must handle the case where no activity is tracked;
        // after starts A, B, C it returns C.
        if (activityList != null && activityList.size() > 0) {
            return activityList.get(activityList.size() - 1);
        }
        return null;
    }
}
