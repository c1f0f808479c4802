/**
 * Stand-in for the vendor's unpublished borax utility library (com.borax.lib, not served on Maven Central):
 * its MVP BasePresenter, the lifecycle callbacks that an activity forwards to its presenter.
 */
package com.borax.lib.activity;

public interface BasePresenter {

    void start();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();
}
