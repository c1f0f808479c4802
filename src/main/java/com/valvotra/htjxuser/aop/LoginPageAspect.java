/*
 * Guards methods marked with LoginPage: when the stored is_login flag is false it opens the login
 * screen instead of running the method, and when it is true the call proceeds.
 */
package com.valvotra.htjxuser.aop;

import com.borax.lib.utils.Utils;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.application.MyApplication;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 检测是否需要登录切面类
 */
@Aspect
public class LoginPageAspect {

    /**
     * Created eagerly and returned by aspectOf for every caller.
     */
    private static final LoginPageAspect INSTANCE = new LoginPageAspect();

    /** The one instance, also used by the classes that hold already-woven code. */
    public static LoginPageAspect aspectOf() {
        return INSTANCE;
    }

    @Pointcut("execution(@com.valvotra.htjxuser.aop.LoginPage * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(loginPage)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint,
                                LoginPage loginPage) throws Throwable {

        MyApplication application = MyApplication.getAppContext();

        if (null != application && !Utils.getSharedPreferencesBoolean(application, "is_login")) {
            // Started from the application context, since no activity is at hand here.
            LoginActivity.start(application);
            // The marked method is skipped, and nothing here retries it after login.
            return;
        }

        // 把当前的方法进行执行
        joinPoint.proceed();
    }

}
