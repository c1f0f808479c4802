package com.valvotra.htjxuser.base;

import android.app.Activity;

import com.borax.lib.activity.BasePresenter;
import com.borax.lib.activity.BaseView;

/**
 * The interface Base activity contract.
 */
public interface BaseActivityContract {

    /**
     * The interface View.
     */
    interface View extends BaseView {

    }

    /**
     * The interface Presenter.
     */
    interface Presenter extends BasePresenter {
        /**
         * Finish all.
         */
        void finishAll();

        /**
         * Get pop activity activity.
         *
         * @return the activity
         */
        Activity getPopActivity();
    }
}
