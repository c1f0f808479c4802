/** Stand-in for the XXPermissions library's OnPermissionCallback (not served on Maven Central): the outcome of a permission request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** @param permissions the granted ones; @param all whether every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** @param permissions the denied ones; @param never whether the system will no longer ask for one of them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
