/*
 * Pairs one reflected method with one tag and its parameter types, which EventBus.post uses to
 * fill arguments by position. A method with several tags gets one instance per tag.
 */
package com.lannovia.recordinterest.event;

import java.lang.reflect.Method;

/**
 * EventBus－方法参数
 */
public class SubscriberMethod {

    private Method method;
    private String tag;
    private Class<?>[] parameterTypes;

    public SubscriberMethod(String tag, Method method, Class<?>[] parameterTypes) {
        this.method = method;
        this.tag = tag;
        this.parameterTypes = parameterTypes;
    }

    public Method getMethod() {
        return method;
    }


    public String getTag() {
        return tag;
    }


    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }
}
