package com.lannovia.recordinterest.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该方法设置为单击事件拦截,并且在其生效时可设置点击间隔
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    /**
     * 可设置点击间隔，默认为 1000 毫秒
     */
    long interval() default 1000L;
}
