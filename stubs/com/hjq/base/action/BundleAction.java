/**
 * Stand-in for the app template's base module BundleAction (com.hjq.base, never published):
 * reads values from the implementer's bundle (an activity's intent extras, a fragment's arguments);
 * a missing bundle or key gives null.
 */
package com.hjq.base.action;

import android.os.Bundle;

import java.io.Serializable;

public interface BundleAction {

    Bundle getBundle();

    default String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    @SuppressWarnings("unchecked")
    default <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }
}
