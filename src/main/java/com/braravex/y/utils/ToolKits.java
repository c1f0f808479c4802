/*
 * Gathers app-wide helpers: admin and locale checks, logout followed by a jump to the login
 * screen, choosing a cache directory, a fatal-error dialog, a file-name comparator, the current
 * time and date, and a custom toast with a right or wrong icon. Logout and the error dialog both
 * go through LoginActivity.doLogoutNoConfirm. The exit path also clears the saved auto-login flag
 * through PreferencesToolkits, so the next launch asks for credentials.
 */
package com.braravex.y.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.widget.alert.AlertDialog;
import com.braravex.y.logic.main.LoginActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

public class ToolKits {
    public final static String TAG = ToolKits.class.getSimpleName();

    /**
     * 是否是系统管理员。
     */
    public static boolean isSystemAdmin(String uid) {
        // Compares strings exactly, so a null uid or one with spaces around it is not the admin.
        return "10000".equals(uid);
    }

    public static boolean isChinese_SimplifiedChinese() {
        String currentLanguage = Locale.getDefault().getLanguage();
        System.out.println("[DEBUG] 此设备的语言是(getLanguage)：" + currentLanguage);
        // Both must hold: the device language is Chinese and CountryHelper reports China.
        return currentLanguage != null
                && currentLanguage.equalsIgnoreCase("zh")
                && CountryHelper.isChina();
    }

    /**
     * 退出登陆。
     */
    public static void exitAndGotoLogin(Context c) {
        // The lambda runs as the logout callback, so auto-login is switched off and the login
        // screen opened only after logout has been carried out.
        LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false, (dialog, which) -> {
            // 本次退出不调用自动登陆
            PreferencesToolkits.setAutoLogin(c, false);

            // 启动系统登录界面
            Context appContext = MyApplication.getInstance2();
            Intent intent = IntentFactory.createLoginIntent(appContext);
            // The application context is not an Activity, and starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        });
    }

    /**
     * 获取默认的APP缓存目录地址。
     */
    public static File getDefaultCacheDir() {
        return getDefaultCacheDir(MyApplication.getInstance2());
    }

    public static File getDefaultCacheDir(Context context) {
        try {
            // External cache is preferred; it is null when shared storage is unavailable, and the
            // internal cache dir is used then.
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                return externalCacheDir;
            } else {
                return context.getCacheDir();
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        // Reached only when a lookup throws, so callers must handle a null directory.
        return null;
    }

    /**
     * 弹出一个提示对话框提示重大严重问题。
     */
    public static void fetalErrorAlert(final Context context) {
        // The dialog is built on the main thread, so this can be called from a worker thread.
        MBThreadPoolExecutor.runOnMainThread(() -> {
            try {
                new AlertDialog.Builder(context)
                        .setTitle(context.getResources().getString(R.string.general_prompt))
                        .setMessage("很遗憾，出现不可恢复故障，请退出APP后再试。")
                        .setPositiveButton(context.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // 执行退出登陆过程
                                    LoginActivity.doLogoutNoConfirm(context, true, null);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage(), e);
                                }
                            }
                        }).show();
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        });
    }

    public static class FileNameComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            // Names compare without case, so "a.txt" sorts before "B.txt"; a null file or name
            // counts as equal to anything.
            if (o1 != null && o1.getName() != null && o2 != null && o2.getName() != null)
                return o1.getName().compareToIgnoreCase(o2.getName());
            else
                return 0;
        }
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String getDate() {
        // A new formatter each call, since SimpleDateFormat cannot be shared across threads; it
        // uses the default locale and device time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }

    //提示 true 对 false 错
    public static void showCommonTosat(Context context, boolean ifState, String tex, int duration) {
        View byOrdeView = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        TextView byOrderTt = (TextView) byOrdeView.findViewById(R.id.common_toast_text);
        byOrderTt.setText(tex);
        ImageView byOrderTi = (ImageView) byOrdeView.findViewById(R.id.common_toast_icon);
        // ifState picks the icon: true shows the right mark, false the wrong mark.
        int imageRdsource = ifState ? R.drawable.common_toast_image_right : R.drawable.common_toast_image_wrong;
        byOrderTi.setImageDrawable(context.getResources().getDrawable(imageRdsource));

        // A Toast with a custom view is built by hand because the stock makeText layout cannot
        // show the icon.
        Toast byOrdeToast = new Toast(context);
        byOrdeToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        byOrdeToast.setDuration(duration);
        byOrdeToast.setView(byOrdeView);
        byOrdeToast.show();
    }

    public static void showCommonTosat(Context context, boolean ifState, int tex, int duration) {
        // Resolves the string resource, then reuses the text overload so both share one layout.
        String text = context.getString(tex);
        showCommonTosat(context, ifState, text, duration);
    }
}
