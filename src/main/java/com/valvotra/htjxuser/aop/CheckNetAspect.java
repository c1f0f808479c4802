/*
 * Runs each method marked with CheckNet only when the device reports a connected active network;
 * otherwise it shows the network hint toast and skips the call.
 */
package com.valvotra.htjxuser.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.hjq.toast.Toaster;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.manager.ActivityManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 检测网络连接切面类
 */
@Aspect
public class CheckNetAspect {

    /**
     * Matches execution of any method carrying CheckNet, whatever its return type, name or
     * arguments.
     */
    @Pointcut("execution(@com.valvotra.htjxuser.aop.CheckNet * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint,
                                CheckNet checkNet) throws Throwable {
        // If no application is available the check is skipped and the method runs.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                // A null result means there is no default network at all.
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                // 没有连接到网络
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    // 没有连接到网络
                    Toaster.show(R.string.common_network_hint);
                    // The wrapped method is not run.
                    return;
                }
            }
        }
        // 把当前的方法进行执行
        joinPoint.proceed();
    }

}
