/**
 * Stand-in for the XXPermissions library's XXPermissions entry point (not served on Maven Central): checks the
 * permissions with ContextCompat, asks the system for the missing ones through a hidden fragment of the
 * activity, and reports granted/denied through the interceptor to the callback. Without a FragmentActivity to
 * ask from, the missing permissions are reported as denied.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context mContext;
    private final Fragment mFragment;
    private final List<String> mPermissions = new ArrayList<>();
    private IPermissionInterceptor mInterceptor;

    private XXPermissions(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(null, fragment);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (permission != null && !mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        final Activity activity = mFragment != null ? mFragment.getActivity() : findActivity(mContext);
        final Context context = activity != null ? activity
                : mFragment != null ? mFragment.getContext() : mContext;
        if (context == null) {
            return;
        }
        final IPermissionInterceptor interceptor = mInterceptor != null ? mInterceptor : new IPermissionInterceptor() {
        };
        final List<String> all = new ArrayList<>(mPermissions);
        List<String> missing = new ArrayList<>();
        for (String permission : all) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, all, all, true, callback);
            return;
        }
        if (activity instanceof FragmentActivity && !activity.isFinishing() && !activity.isDestroyed()) {
            PermissionFragment.launch((FragmentActivity) activity, missing.toArray(new String[0]),
                    () -> report(activity, activity, all, interceptor, callback, true));
        } else {
            report(activity, context, all, interceptor, callback, false);
        }
    }

    private static void report(Activity activity, Context context, List<String> all,
                               IPermissionInterceptor interceptor, OnPermissionCallback callback, boolean asked) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : all) {
            (isGranted(context, permission) ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, all, granted, true, callback);
            return;
        }
        boolean never = false;
        if (asked && activity != null) {
            for (String permission : denied) {
                // Denied, and the system would not show its dialog again: "don't ask again" was chosen.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, all, granted, false, callback);
        }
        interceptor.deniedPermissionRequest(activity, all, denied, never, callback);
    }

    private static boolean isGranted(Context context, String permission) {
        // The old storage permissions grant nothing on newer systems (scoped storage, media permissions),
        // and the system refuses them without asking; count them as granted there.
        int target = context.getApplicationInfo().targetSdkVersion;
        if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && target >= Build.VERSION_CODES.R) {
            return true;
        }
        if (Permission.READ_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && target >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Opens the system settings page of this app, where the user can grant the permissions. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // This stub ignores the permissions list and always opens the app's details page, falling
        // back to the main settings screen. The XXPermissions library instead uses the list to
        // choose the settings page it opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(settings);
        }
    }
}
