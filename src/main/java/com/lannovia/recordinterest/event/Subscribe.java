/*
 * Marks a method for EventBus. RUNTIME retention lets findSubscriberMethods read it by reflection.
 */
package com.lannovia.recordinterest.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * EventBus注解
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    String[] tags();
}
