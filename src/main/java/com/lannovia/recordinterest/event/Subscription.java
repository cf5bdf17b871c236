/*
 * Binds a subscriber object to one SubscriberMethod. EventBus.post invokes the method on that
 * object, and unregister removes entries whose subscriber is that same object.
 */
package com.lannovia.recordinterest.event;

/**
 * EventBus-订阅
 */
public class Subscription {

    private Object subscriber;

    private SubscriberMethod subscriberMethod;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
    }

    public Object getSubscriber() {
        return subscriber;
    }

    public SubscriberMethod getSubscriberMethod() {
        return subscriberMethod;
    }
}
