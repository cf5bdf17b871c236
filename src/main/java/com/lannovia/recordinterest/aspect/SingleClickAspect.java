/*
 * Runs as AspectJ advice around any method annotated with SingleClick. It finds the first View
 * argument, reads the annotation's interval, and lets the method run only when
 * XClickUtil.isFastDoubleClick reports that the click is not a fast repeat for that view and
 * interval.
 */
package com.lannovia.recordinterest.aspect;

import android.view.View;

import com.lannovia.recordinterest.annotation.SingleClick;
import com.lannovia.recordinterest.utils.XClickUtil;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
class SingleClickAspect {

    private static final long defaultInterval = 5000;

    @Pointcut("execution(@com.lannovia.recordinterest.annotation.SingleClick * *(..))")
    public void methodAnnotated() {
    }

    @Around("methodAnnotated()")
    public void checkSingleClick(ProceedingJoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        View clickedView = null;
        for (Object arg : args) {
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }
        // An annotated method with no View argument is never run; the advice returns without
        // proceeding.
        if (null == clickedView)
            return;
        final MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method targetMethod = methodSignature.getMethod();
        // If the annotation cannot be read from the resolved method, the call is likewise skipped.
        if (!targetMethod.isAnnotationPresent(SingleClick.class))
            return;
        SingleClick singleClickAnnotation = targetMethod.getAnnotation(SingleClick.class);

        // The interval is the annotation's value, 1000 ms unless set. Exceptions from the method
        // propagate through the throws clause.
        if (!XClickUtil.isFastDoubleClick(clickedView, singleClickAnnotation.interval())) {
            joinPoint.proceed();
        }
    }
}
