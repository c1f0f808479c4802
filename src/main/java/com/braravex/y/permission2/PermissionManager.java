/*
 * Requests Android runtime permissions through XXPermissions and reports the outcome to
 * java.util.Observer callbacks, whose update argument is a list of readable permission group
 * names. The preset methods fix a permission array and pass it to requestPermission, and the
 * location, camera and microphone presets build a default denial observer when the caller passes
 * null. requestPermission resolves display names, starts the request, notifies the granted
 * observer only on a full grant and notifies the denied observer on any denial. On a permanent
 * denial, if the caller allows it, it opens a dialog that leads to the system settings page.
 * getPermissionHints maps permission strings to localized names without duplicates, and
 * getPermissionHint joins them into the dialog message.
 */
package com.braravex.y.permission2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvotra.htjxuser.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

/**
 * Holds no instance state; every member is static and takes the Activity or Context it needs as a
 * parameter.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";

    /**
     * Asks for coarse and fine location with showSettingIfNever fixed to true. A null obsOnDenied
     * is replaced by a handler that logs and shows a long warning toast.
     */
    public static void requestPermission_LOCATION(Activity ctx, Observer obsOnGranted, Observer obsOnDenied) {
        String[] permissions = new String[]{
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
        };
        // The lambda's second argument is whatever requestPermission passes to update, which is
        // the List<String> of display names from getPermissionHints; the first argument is always
        // null.
        requestPermission(ctx, obsOnGranted, obsOnDenied != null ? obsOnDenied:(o, permissionNamesObj) -> {
            List<String> permissionNames = (List<String>) permissionNamesObj;
            // The list is the single format argument, so its toString fills the placeholder, for
            // example "[Camera, Microphone]" when both were denied.
            String tip = MessageFormat.format(ctx.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
            Log.w(TAG, "[动态权限onDenied]"+ tip);
            WidgetUtils.showToastLong(ctx, tip, WidgetUtils.ToastType.WARN);
        }, true, permissions);
    }

    /**
     * Unlike the other presets, no default denial handler is built here. A null obsOnDenied means
     * a denial only logs and, if showSettingIfNever is true and the denial is permanent, shows the
     * settings dialog.
     */
    public static void requestPermission_STORAGE(Activity ctx, Observer obsOnGranted, Observer obsOnDenied, boolean showSettingIfNever) {
        String[] permissions = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
        };
        requestPermission(ctx, obsOnGranted, obsOnDenied, showSettingIfNever, permissions);
    }

    /**
     * Same default-denial behaviour as the location preset, for camera plus microphone; the
     * handler's message lists both names if both are denied.
     */
    public static void requestPermission_CAMERA_$_RECORD_AUDIO(Activity ctx, Observer obsOnGranted, Observer obsOnDenied) {
        String[] permissions = new String[]{
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
        };
        requestPermission(ctx, obsOnGranted, obsOnDenied != null ? obsOnDenied:(o, permissionNamesObj) -> {
            List<String> permissionNames = (List<String>) permissionNamesObj;
            String tip = MessageFormat.format(ctx.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
            Log.w(TAG, "[动态权限onDenied]"+ tip);
            WidgetUtils.showToastLong(ctx, tip, WidgetUtils.ToastType.WARN);
        }, true, permissions);
    }
    /**
     * Camera only, with the same default denial toast when obsOnDenied is null.
     */
    public static void requestPermission_CARMERA(Activity ctx, Observer obsOnGranted, Observer obsOnDenied) {
        String[] permissions = new String[]{
                "android.permission.CAMERA"
        };
        requestPermission(ctx, obsOnGranted, obsOnDenied != null ? obsOnDenied:(o, permissionNamesObj) -> {
            List<String> permissionNames = (List<String>) permissionNamesObj;
            String tip = MessageFormat.format(ctx.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
            Log.w(TAG, "[动态权限onDenied]"+ tip);
            WidgetUtils.showToastLong(ctx, tip, WidgetUtils.ToastType.WARN);
        }, true, permissions);
    }

    /**
     * Microphone only, with the same default denial toast when obsOnDenied is null.
     */
    public static void requestPermission_RECORD_AUDIO(Activity ctx, Observer obsOnGranted, Observer obsOnDenied) {
        String[] permissions = new String[]{
                "android.permission.RECORD_AUDIO"
        };
        requestPermission(ctx, obsOnGranted, obsOnDenied != null ? obsOnDenied:(o, permissionNamesObj) -> {
            List<String> permissionNames = (List<String>) permissionNamesObj;
            String tip = MessageFormat.format(ctx.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
            Log.w(TAG, "[动态权限onDenied]"+ tip);
            WidgetUtils.showToastLong(ctx, tip, WidgetUtils.ToastType.WARN);
        }, true, permissions);
    }

    /**
     * Common path for all presets. The result arrives later through the OnPermissionCallback, not
     * as a return value, so callers must react inside the observers.
     */
    public static void requestPermission(Activity ctx, Observer obsOnGranted, Observer obsOnDenied, boolean showSettingIfNever, String... permissionsArr) {
        // These names are built only for the log line below; the callbacks recompute names from
        // the lists the library hands back.
        List<String> permissionNames = getPermissionHints(ctx, Arrays.asList(permissionsArr));
        Log.i(TAG, "[动态权限requestPermission]权限" + Arrays.toString(permissionNames.toArray()) + "正在请求中。。。");
        XXPermissions.with(ctx)
                .permission(permissionsArr)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant only logs, so obsOnGranted fires once and only when
                        // every requested permission was granted.
                        if (all) {
                            Log.i(TAG, "[动态权限onGranted]【全部】权限" + Arrays.toString(permissions.toArray()) + "获取成功。");
                            // Names come from the granted list supplied by the library, not from
                            // permissionsArr.
                            List<String> permissionNames = getPermissionHints(ctx, permissions);
                            if (null != obsOnGranted) {
                                obsOnGranted.update(null, permissionNames);
                            }
                        } else {
                            Log.i(TAG, "[动态权限onGranted]【部分】权限" + Arrays.toString(permissions.toArray()) + "获取成功，不通知应用层的obsOnGranted！");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Any denial reaches this branch. The observer is notified first, and only
                        // then may the settings dialog open, so both can appear together.
                        Log.e(TAG, "[动态权限onDenied]权限"+ Arrays.toString(permissions.toArray()) + "获取失败！");
                        List<String> permissionNames = getPermissionHints(ctx, permissions);
                        if (null != obsOnDenied) {
                            obsOnDenied.update(null, permissionNames);
                        }
                        // Both conditions are required: a normal, non-permanent denial never opens
                        // the dialog, and neither does a caller that passed false.
                        if (never && showSettingIfNever) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            showSettingDialog(ctx, permissions);
                        }
                    }
                });
    }

    /**
     * The message and the settings jump both use the same permissions list, so the settings page
     * targets exactly the permissions named in the dialog. The negative button is given no
     * listener.
     */
    public static void showSettingDialog(Activity ctx, List<String> permissions) {
        new AlertDialog.Builder(ctx)
                .setTitle(R.string.common_permission_alert)
                .setMessage(getPermissionHint(ctx, permissions))
                .setPositiveButton(R.string.common_permission_goto, (dialog, which) -> {
                    // The dialog is dismissed before the settings activity starts, so it is
                    // already closed when the user comes back.
                    dialog.dismiss();
                    // 跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(ctx, permissions);
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }

    /**
     * Returns the generic failure text for null or empty input. Otherwise it formats the names
     * into common_permission_fail_3, for example CAMERA and RECORD_AUDIO give
     * "<camera>、<microphone> " as the format argument.
     */
    public static String getPermissionHint(Context context, List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }
        //noinspection ConstantConditions
        List<String> permissionNames = getPermissionHints(context, permissions);
        // The list can be empty even for non-empty input, when every permission falls to the
        // switch's default or is a Bluetooth permission on SDK below 30.
        if (permissionNames.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }
        StringBuilder builder = new StringBuilder();
        for (String name : permissionNames) {
            // The separator goes only between names, so a single name is appended with no leading
            // "、".
            if (builder.length() == 0) {
                builder.append(name);
            } else {
                builder.append("、").append(name);
            }
        }
        // A trailing space follows the last name before it is substituted into the format string.
        builder.append(" ");
        return context.getString(R.string.common_permission_fail_3, builder.toString());
    }


    /**
     * Always returns a new list, empty for null or empty input and never null. Names appear in the
     * order their first permission occurs, and each localized name at most once.
     */
    public static List<String> getPermissionHints(Context context, List<String> permissions) {
        List<String> permissionNames = new ArrayList<>();
        if (permissions == null || permissions.isEmpty()) {
            return permissionNames;
        }
        //noinspection ConstantConditions
        for (String permission : permissions) {
            String permissionName;
            // A switch on a String throws NullPointerException if an element of permissions is
            // null.
            switch (permission) {
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":
                    // The contains check collapses related permissions, so READ_CALENDAR and
                    // WRITE_CALENDAR together yield one calendar entry.
                    String readCalendar = context.getString(R.string.common_permission_calendar);
                    // 判断这个名称是否已经添加过，如果没有添加则进行添加
                    if (!permissionNames.contains(readCalendar)) {
                        permissionNames.add(readCalendar);
                    }
                    break;
                case "android.permission.CAMERA":
                    String camera = context.getString(R.string.common_permission_camera);
                    if (!permissionNames.contains(camera)) {
                        permissionNames.add(camera);
                    }
                    break;
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                    String contacts = context.getString(R.string.common_permission_contacts);
                    if (!permissionNames.contains(contacts)) {
                        permissionNames.add(contacts);
                    }
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    String storage = context.getString(R.string.common_permission_storage);
                    if (!permissionNames.contains(storage)) {
                        permissionNames.add(storage);
                    }
                    break;
                case "android.permission.RECORD_AUDIO":
                    String microphone = context.getString(R.string.common_permission_microphone);
                    if (!permissionNames.contains(microphone)) {
                        permissionNames.add(microphone);
                    }
                    break;
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.CALL_PHONE":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                case "android.permission.USE_SIP":
                case "android.permission.ANSWER_PHONE_CALLS":
                    String phone = context.getString(R.string.common_permission_phone);
                    if (!permissionNames.contains(phone)) {
                        permissionNames.add(phone);
                    }
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION":
                    // The test looks at the whole input list, not the current permission. FINE
                    // plus BACKGROUND therefore maps both to the general location name and keeps
                    // it once, and only BACKGROUND on its own gives the background-location name.
                    if (permissions.contains("android.permission.ACCESS_FINE_LOCATION") ||
                            permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        permissionName = context.getString(R.string.common_permission_location);
                    } else {
                        permissionName = context.getString(R.string.common_permission_location_background);
                    }
                    if (!permissionNames.contains(permissionName)) {
                        permissionNames.add(permissionName);
                    }
                    break;
                case "android.permission.BODY_SENSORS":
                    String sensors = context.getString(R.string.common_permission_sensors);
                    if (!permissionNames.contains(sensors)) {
                        permissionNames.add(sensors);
                    }
                    break;
                case "android.permission.SEND_SMS":
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                    String messages = context.getString(R.string.common_permission_sms);
                    if (!permissionNames.contains(messages)) {
                        permissionNames.add(messages);
                    }
                    break;
                case "android.permission.REQUEST_INSTALL_PACKAGES":
                    String install = context.getString(R.string.common_permission_install);
                    if (!permissionNames.contains(install)) {
                        permissionNames.add(install);
                    }
                    break;
                case "android.permission.SYSTEM_ALERT_WINDOW":
                    String window = context.getString(R.string.common_permission_window);
                    if (!permissionNames.contains(window)) {
                        permissionNames.add(window);
                    }
                    break;
                // Both notification strings share one display name, so requesting both adds a
                // single entry.
                case "android.permission.NOTIFICATION_SERVICE":
                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                    String notification = context.getString(R.string.common_permission_notification);
                    if (!permissionNames.contains(notification)) {
                        permissionNames.add(notification);
                    }
                    break;
                case "android.permission.PACKAGE_USAGE_STATS":
                    String task = context.getString(R.string.common_permission_task);
                    if (!permissionNames.contains(task)) {
                        permissionNames.add(task);
                    }
                    break;
                case "android.permission.WRITE_SETTINGS":
                    String setting = context.getString(R.string.common_permission_setting);
                    if (!permissionNames.contains(setting)) {
                        permissionNames.add(setting);
                    }
                    break;
                case "android.permission.ACCESS_NOTIFICATION_POLICY":
                    String notDisturb = context.getString(R.string.common_permission_not_disturb);
                    if (!permissionNames.contains(notDisturb)) {
                        permissionNames.add(notDisturb);
                    }
                    break;
                case "android.permission.ACTIVITY_RECOGNITION":
                    String recognition = context.getString(R.string.common_permission_activity_recognition);
                    if (!permissionNames.contains(recognition)) {
                        permissionNames.add(recognition);
                    }
                    break;
                case "android.permission.SCHEDULE_EXACT_ALARM":
                    String alarm = context.getString(R.string.common_permission_alarm);
                    if (!permissionNames.contains(alarm)) {
                        permissionNames.add(alarm);
                    }
                    break;
                case "android.permission.BLUETOOTH_SCAN":
                case "android.permission.BLUETOOTH_CONNECT":
                case "android.permission.BLUETOOTH_ADVERTISE":
                    // On SDK below 30 these Bluetooth permissions add nothing, which can leave the
                    // result shorter than the input or empty.
                    if (Build.VERSION.SDK_INT >= 30) {
                        String bluetooth = context.getString(R.string.common_permission_bluetooth);
                        if (!permissionNames.contains(bluetooth)) {
                            permissionNames.add(bluetooth);
                        }
                    }
                    break;
                // Permission strings not listed here are skipped silently.
                default:
                    break;
            }
        }
        // The caller receives the list itself; requestPermission passes it straight to the
        // observers.
        return permissionNames;
    }


}
