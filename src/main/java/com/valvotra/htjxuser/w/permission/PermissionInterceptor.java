/*
 * Handles a denied permission request by first passing the denial to the caller's callback, then,
 * when an activity is given, showing a settings dialog for a permanent denial or a toast naming
 * the denied permissions.
 */
package com.valvotra.htjxuser.w.permission;

import android.app.Activity;

import com.braravex.y.permission2.PermissionManager;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.Toaster;

import java.util.List;

/**
 * 权限申请拦截器：被拒绝时提示缺少哪些权限；被永久拒绝时引导去系统设置页开启。
 * The callback still gets the denial afterwards.
 */
public final class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                        List<String> deniedPermissions, boolean never,
                                        OnPermissionCallback callback) {
        // The callback runs before any UI, and also when there is no activity to show UI in.
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
        if (activity == null) {
            return;
        }
        if (never) {
            // 被永久拒绝就跳转到应用权限系统设置页面
            PermissionManager.showSettingDialog(activity, deniedPermissions);
            return;
        }
        // A denial that may be asked again only gets a hint, with no trip to settings.
        Toaster.show(PermissionManager.getPermissionHint(activity, deniedPermissions));
    }
}
