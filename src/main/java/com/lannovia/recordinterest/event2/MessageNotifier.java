/*
 * Process-wide Observable that broadcasts any object to registered observers through one lazily
 * created shared instance.
 */
package com.lannovia.recordinterest.event2;

import java.util.Observable;

public class MessageNotifier extends Observable {

    private static MessageNotifier instance;

    public static MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    public void notifyChanged(Object object) {
        // Observable skips notification unless the changed flag is set first.
        instance.setChanged();
        instance.notifyObservers(object);
    }

}
