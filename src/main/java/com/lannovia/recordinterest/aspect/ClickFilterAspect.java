/*
 * Runs as AspectJ advice around every execution of View.OnClickListener.onClick. It drops a click
 * on the same view id that arrives less than 1000 ms after the last click it let through. The last
 * time and id are static, so all listeners in the process share one window.
 */
package com.lannovia.recordinterest.aspect;

import android.view.View;

import com.lannovia.recordinterest.utils.Logger;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 可过滤所有点击事件，避免快速点击造成重复操作
 */
@Aspect
public class ClickFilterAspect {

    /**
     * Updated only when a click passes, so dropped clicks do not extend the window.
     */
    private static Long lastClickTime = 0L;
    // 两次点击间隔不能少于1000ms
    private static final Long filterIntervalMillis = 1000L;
    private static int lastClickId;

    @Around("execution(* android.view.View.OnClickListener.onClick(..))")
    public void filterClick(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        View clickedView = null;
        for (Object arg : args) {
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }
        // With no View argument, the advice returns without running onClick at all.
        if (null == clickedView)
            return;
        // Views without an id all report View.NO_ID and so count as the same view here.
        int viewId = clickedView.getId();
        /* 如果2次点击间隔大于单次过滤时间，或者不是同一个控件则不过滤   */
        if (System.currentTimeMillis() - lastClickTime < filterIntervalMillis && viewId == lastClickId) {
            Logger.e("ClickFilterHook", "重复点击,已过滤");
        } else {
            lastClickTime = System.currentTimeMillis();
            lastClickId = viewId;
            try {
                joinPoint.proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Checked throwables are wrapped because this method declares no throws clause.
                if (throwable instanceof RuntimeException) throw (RuntimeException) throwable;
                if (throwable instanceof Error) throw (Error) throwable;
                throw new RuntimeException(throwable);
            }
        }
    }
}
