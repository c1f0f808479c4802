/*
 * Wraps each method annotated with Permissions: it finds the host Activity from the call target,
 * asks XXPermissions for the annotation's permissions, and resumes the method only inside the
 * grant callback. The intercepted call returns at once, so the body runs later, on grant, and any
 * return value is dropped.
 */
package com.valvotra.htjxuser.aop;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import java.util.List;

/**
 * 权限申请切面类：权限都已授予才执行方法
 */
@Aspect
public class PermissionsAspect {

    @Pointcut("execution(@com.valvotra.htjxuser.aop.Permissions * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(permissions)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        Object target = joinPoint.getTarget();
        // Only a Fragment or Activity target yields a host; any other target, or a fragment with
        // no activity, gives null and the method is skipped.
        Activity activity = target instanceof Fragment ? ((Fragment) target).getActivity()
                : target instanceof Activity ? (Activity) target : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        XXPermissions.with(activity)
                .permission(permissions.value())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // If only some permissions are granted, the method does not run.
                        if (!all) {
                            return;
                        }
                        try {
                            // 获得权限，执行原方法
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            // Checked exceptions from the body surface as a RuntimeException
                            // inside the callback.
                            throw new RuntimeException(throwable);
                        }
                    }
                });
    }
}
