/*
 * Contract for four fragment lifecycle events: start, stop, view destruction and destruction.
 */
package com.valvotra.htjxuser.three.guide.lifecycle;

public interface FragmentLifecycle {
    void onStart();
    void onStop();
    void onDestroyView();
    void onDestroy();
}
