/**
 * Stand-in for the XXPermissions library's hidden request fragment (not served on Maven Central): a view-less
 * fragment that asks the system for the permissions, reports the answer and removes itself.
 */
package com.hjq.permissions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class PermissionFragment extends Fragment {

    interface Result {
        void onResult();
    }

    private static final int REQUEST_CODE = 0x3F0;

    private String[] mPermissions;
    private Result mResult;

    public PermissionFragment() {
    }

    static void launch(FragmentActivity activity, String[] permissions, Result result) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mResult = result;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission-" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mResult == null || mPermissions == null) {
            // Re-created by the system after the request's owner is gone: nothing to report to.
            remove();
            return;
        }
        requestPermissions(mPermissions, REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Result result = mResult;
        mResult = null;
        remove();
        if (result != null) {
            result.onResult();
        }
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
