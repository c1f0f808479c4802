/*
 * Lets a method marked with Login run only when the stored is_login flag is true; otherwise the
 * call is dropped without any message.
 */
package com.valvotra.htjxuser.aop;

import com.borax.lib.utils.Utils;
import com.valvotra.htjxuser.application.MyApplication;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 检测是否需要登录切面类
 */
@Aspect
public class LoginAspect {

    @Pointcut("execution(@com.valvotra.htjxuser.aop.Login * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(login)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint,
                                Login login) throws Throwable {

        MyApplication application = MyApplication.getAppContext();

        // With no application context the flag cannot be read, so the method runs unchecked.
        if (null != application && !Utils.getSharedPreferencesBoolean(application, "is_login")) {
            return;
        }

        // 把当前的方法进行执行
        joinPoint.proceed();
    }

}
