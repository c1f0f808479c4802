/*
 * Drops repeated calls to methods annotated with SingleClick. Each call becomes a tag of declaring
 * class, method name and argument values, and it proceeds unless the tag equals the last one and
 * fewer milliseconds than the annotation's value have passed. One shared instance holds the last
 * time and tag, so the state spans all annotated methods; the static getters and setters expose
 * that state to the woven classes.
 */
package com.valvotra.htjxuser.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.CodeSignature;

import timber.log.Timber;

/**
 * 防重复点击切面类
 */
@Aspect
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间 */
    private long mLastTime;
    /** 最近一次点击的标记 */
    private String mLastTag;

    /** The one instance, also used by the classes that hold already-woven code. */
    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static long getLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void setLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static String getLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void setLastTag(SingleClickAspect aspect, String tag) {
        aspect.mLastTag = tag;
    }

    @Pointcut("execution(@com.valvotra.htjxuser.aop.SingleClick * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        CodeSignature codeSignature = (CodeSignature) joinPoint.getSignature();
        // 方法所在类和方法名，再加上参数：同一个方法、同样的参数才算重复点击
        StringBuilder builder = new StringBuilder(codeSignature.getDeclaringType().getName() + "." + codeSignature.getName());
        builder.append("(");
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i != 0) {
                builder.append(", ");
            }
            // append(Object) prints each argument through String.valueOf, so arguments whose text
            // differs make distinct tags and equal text counts as the same call.
            builder.append(args[i]);
        }
        builder.append(")");
        String tag = builder.toString();
        long currentTimeMillis = System.currentTimeMillis();
        // Example: value 1000 and last run at t=5000 with the same tag; a call at 5600 is dropped
        // (600 < 1000), one at 6000 runs. A different tag always runs.
        if (currentTimeMillis - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        // Only calls that run move the window; dropped calls leave time and tag unchanged, so
        // rapid taps cannot extend the block.
        mLastTime = currentTimeMillis;
        mLastTag = tag;
        // 执行原方法
        joinPoint.proceed();
    }
}
