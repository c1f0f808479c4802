package com.valvotra.htjxuser.three.guide.listener;

import android.view.View;

import com.valvotra.htjxuser.three.guide.core.Controller;

/**
 * Hands over the custom layout's root view and the Controller displaying it.
 */
public interface OnLayoutInflatedListener {
    /**
     * Means layout has been inflated
     * You can use it to find views in you custom layout
     *
     * @param view       view inflated
     * @param controller controller
     */
    void onLayoutInflated(View view, Controller controller);
}
