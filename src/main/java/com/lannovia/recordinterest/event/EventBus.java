/*
 * A tag-based publish/subscribe bus that calls @Subscribe methods by reflection. register scans
 * the subscriber's class, with results cached per class, records which tags that class uses, and
 * adds one Subscription per tag per method. post looks up the tag and invokes each subscription
 * with arguments matched by position and type. unregister uses the recorded tags to find and
 * remove the object's subscriptions. clearAll empties all three static maps at once.
 */
package com.lannovia.recordinterest.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * EventBus总线
 */

public class EventBus {

    private static EventBus instance;

    /**
     * Maps a class to the SubscriberMethod entries built from its declared methods. It is filled
     * on first register and reused afterwards.
     */
    private static final Map<Class<?>, List<SubscriberMethod>> subscriberMethodsCache = new HashMap<>();

    /**
     * Maps a tag to subscriptions from every registered object. The list keeps registration order,
     * which is the order post calls them in.
     */
    private static final Map<String, List<Subscription>> subscriptionsByEvent = new HashMap<>();

    /**
     * Maps a class to the tags its methods listen on. unregister uses it to know which
     * subscription lists to scan.
     */
    private static final Map<Class<?>, List<String>> eventsByClass = new HashMap<>();


    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * Registering the same object twice adds its subscriptions twice, so each post then calls its
     * methods twice.
     */
    public void register(Object subscriber) {
        Class<?> subscriberClass = subscriber.getClass();
        List<SubscriberMethod> subscriberMethods = findSubscriberMethods(subscriberClass);
        List<String> events = eventsByClass.get(subscriberClass);
        if (events == null) {
            events = new ArrayList<>();
        }
        for (SubscriberMethod subscriberMethod : subscriberMethods) {
            String tag = subscriberMethod.getTag();
            if (!events.contains(tag)) {
                events.add(tag);
            }
            List<Subscription> subscriptions = subscriptionsByEvent.get(tag);
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
                subscriptionsByEvent.put(tag, subscriptions);
            }
            subscriptions.add(new Subscription(subscriber, subscriberMethod));
        }
        eventsByClass.put(subscriberClass, events);
    }

    public void clearAll() {
        subscriberMethodsCache.clear();
        subscriptionsByEvent.clear();
        eventsByClass.clear();
    }

    /**
     * Removal matches by object identity, so other instances of the same class stay subscribed.
     * Emptied lists stay in subscriptionsByEvent.
     */
    public void unregister(Object subscriber) {
        List<String> events = eventsByClass.get(subscriber.getClass());
        if (events == null)
            return;
        for (String event : events) {
            List<Subscription> subscriptions = subscriptionsByEvent.get(event);
            if (subscriptions == null)
                continue;
            Iterator<Subscription> iterator = subscriptions.iterator();
            while (iterator.hasNext()) {
                Subscription subscription = iterator.next();
                if (subscription.getSubscriber() == subscriber) {
                    iterator.remove();
                }
            }
        }
    }

    public void post(String tag, Object... objects) {
        List<Subscription> subscriptions = subscriptionsByEvent.get(tag);
        // nobody has subscribed to this tag yet
        if (subscriptions == null)
            return;
        // Iterating a copy lets a callback register or unregister without a
        // ConcurrentModificationException on the live list.
        for (Subscription subscription : new ArrayList<>(subscriptions)) {
            SubscriberMethod subscriberMethod = subscription.getSubscriberMethod();
            Class<?>[] parameterTypes = subscriberMethod.getParameterTypes();
            // Arguments match by position and type. For a method (String, Integer), post(tag, "a")
            // gives ["a", null] and post(tag, 5, 6) gives [null, 6]. Slots with no matching value
            // stay null.
            Object[] args = new Object[parameterTypes.length];
            if (objects != null) {
                for (int i = 0; i < parameterTypes.length; i++) {
                    if (i < objects.length && parameterTypes[i].isInstance(objects[i])) {
                        args[i] = objects[i];
                    } else {
                        args[i] = null;
                    }
                }
            }
            try {
                subscriberMethod.getMethod().invoke(subscription.getSubscriber(), args);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    private List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> subscriberMethods = subscriberMethodsCache.get(subscriberClass);
        if (subscriberMethods == null) {
            subscriberMethods = new ArrayList<>();
            // getDeclaredMethods covers only this class, so @Subscribe methods declared in a
            // superclass are not found.
            Method[] methods = subscriberClass.getDeclaredMethods();
            for (Method method : methods) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null)
                    continue;
                String[] tags = subscribe.tags();
                Class<?>[] parameterTypes = method.getParameterTypes();
                // A method with tags {"a", "b"} yields two entries that share the same Method.
                // setAccessible lets private methods be invoked.
                for (String tag : tags) {
                    method.setAccessible(true);
                    subscriberMethods.add(new SubscriberMethod(tag, method, parameterTypes));
                }
            }
            subscriberMethodsCache.put(subscriberClass, subscriberMethods);
        }
        return subscriberMethods;
    }
}
