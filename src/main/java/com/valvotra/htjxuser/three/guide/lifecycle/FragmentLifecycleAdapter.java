/*
 * Implements every FragmentLifecycle callback as an empty method, so subclasses override only the
 * events they need.
 */
package com.valvotra.htjxuser.three.guide.lifecycle;

public abstract class FragmentLifecycleAdapter implements FragmentLifecycle{
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {

    }
}
