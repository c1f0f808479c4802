/*
 * Runs once per process start: onCreate stores the instance in a static field, resets the database
 * session, sets the photo cache path, registers the activity manager and a foreground counter,
 * then sets up toasts, MMKV and the EasyHttp client. Static accessors give the instance and the
 * lazily opened DaoSession to code without a Context, so before onCreate they return or use null.
 * The IM client and the database are each created on first request under a lock, while push setup
 * waits for initSdkys.
 */
package com.valvotra.htjxuser.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.borax.lib.utils.Utils;
import com.braravex.y.IMClientManager;
import com.braravex.y.umeng.PushHelper;
import com.hjq.http.EasyConfig;
import com.hjq.toast.Toaster;
import com.tencent.mmkv.MMKV;
import com.valvotra.htjxuser.w.dao.DaoSession;
import com.valvotra.htjxuser.w.manager.ActivityManager;
import com.valvotra.htjxuser.w.model.CeShiRequestServer;
import com.valvotra.htjxuser.w.model.RequestHandler;
import com.valvotra.htjxuser.w.other.AppConfig;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 应用入口：初始化吐司、MMKV、网络请求（服务器、公共请求头、返回码检查）和 Activity 管理；
 * IM 客户端在第一次用到时才创建，需要用户同意隐私政策的 SDK 在 {@link #initSdkys()} 里初始化。
 */
public class MyApplication extends Application {

    /** 拍照图片的保存目录（缓存目录下的 pic），在 onCreate 里设置 */
    public static String CACHE_PIC_ROOT_DIR;

    /**
     * APP异常现场检查标记：-1 表示进程没有经过 IM 的闪屏页就到了 IM 主界面（例如被系统回收后恢复），
     * 闪屏页启动时把它设为 1。
     */
    public static int appHearthCheckFlag = -1;

    private static MyApplication sInstance;
    private static DaoSession sDaoSession;

    /**
     * Created only by getIMClientManager, on first call.
     */
    private IMClientManager mIMClientManager;

    /** 处于 started 状态的 Activity 个数，大于 0 表示在前台 */
    private int mStartedActivityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext, getInstance2 and getDaoSession all read this field.
        sInstance = this;
        // A new application (as in each Robolectric test) opens its own database.
        sDaoSession = null;
        // Only the path is computed; the folder itself is not created here.
        CACHE_PIC_ROOT_DIR = new File(getCacheDir(), "pic").getAbsolutePath();

        // Activity 管理
        ActivityManager.getInstance().init(this);
        // Counts started minus stopped activities for isAppInForeground.
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());

        // 吐司
        Toaster.init(this);
        // 本地存储
        MMKV.initialize(this);
        // 网络请求
        initHttp();
    }

    /**
     * EasyHttp 的全局配置。The token header is read from the preferences on every request, so a
     * login or logout applies to the next request.
     */
    private void initHttp() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder()
                            .addHeader("Channel", "ANDROID");
                    // Read on each request; when the package cannot be found the versions header
                    // is left out.
                    String versionName = getVersionName();
                    if (versionName != null) {
                        builder.addHeader("versions", versionName);
                    }
                    builder.addHeader("token", Utils.getSharedPreferences(MyApplication.this, "token"));
                    return chain.proceed(builder.build());
                })
                .build();

        // The server is kept without the trailing "/" (HtmlHead compares hosts in that form).
        String host = AppConfig.getHostUrl();
        // Removes exactly one trailing character, whatever it is: a value of length n keeps
        // characters 0 to n-2, and an empty value would throw StringIndexOutOfBoundsException.
        EasyConfig.getInstance()
                .setServer(new CeShiRequestServer(host.substring(0, host.length() - 1)))
                .setClient(client)
                .setHandler(new RequestHandler());
    }

    @Nullable
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 用户同意隐私政策之后初始化的 SDK（首页每次创建时调用）
     */
    public void initSdkys() {
        // 友盟推送
        PushHelper.init(this);
    }

    public static MyApplication getAppContext() {
        return sInstance;
    }

    public static MyApplication getInstance(Context context) {
        // The cast works only when the manifest names this class as the application.
        return (MyApplication) context.getApplicationContext();
    }

    public static MyApplication getInstance2() {
        return sInstance;
    }

    /**
     * IM 客户端管理者，第一次调用时创建（创建时初始化 IM SDK）
     */
    public synchronized IMClientManager getIMClientManager() {
        // Synchronized, so two threads cannot build two managers.
        if (mIMClientManager == null) {
            mIMClientManager = new IMClientManager(this);
        }
        return mIMClientManager;
    }

    /**
     * 应用是否在前台（有可见的 Activity）
     */
    public boolean isAppInForeground() {
        return mStartedActivityCount > 0;
    }

    /**
     * 本地数据库会话（搜索历史），第一次调用时打开数据库
     */
    public static synchronized DaoSession getDaoSession() {
        if (sDaoSession == null) {
            // Opened with sInstance, so a call before onCreate passes null.
            sDaoSession = new DaoSession(sInstance);
        }
        return sDaoSession;
    }

    private final class ForegroundCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Each start is paired with a stop; when switching, the next activity starts before
            // the old one stops, so the count does not dip to 0.
            mStartedActivityCount++;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            mStartedActivityCount--;
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
