/*
 * Singleton Observable that relays instant-messaging SDK callbacks to its observers. Each new
 * message and each revoke locator goes through setChanged then notifyObservers, and
 * dispatchMessage lets app code push a message down the same path. The constructor registers the
 * instance with TIMManager, so the first getInstance attaches the listeners. resetInstance clears
 * the singleton so that a later getInstance builds and attaches a fresh one.
 */
package com.lannovia.recordinterest.d;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMMessageRevokedListener;

import java.util.List;
import java.util.Observable;

/**
 * 消息中心
 */
public class ImMessageCenter extends Observable implements TIMMessageListener, TIMMessageRevokedListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImMessageCenter instance;

    private ImMessageCenter() {
        TIMManager.getInstance().addMessageListener(this);
        TIMManager.getInstance().setMessageRevokedListener(this);
    }

    public static ImMessageCenter getInstance() {
        if (instance == null) {
            synchronized (ImMessageCenter.class) {
                if (instance == null) {
                    instance = new ImMessageCenter();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            // Observable skips notifyObservers unless setChanged was called first. Calling it for
            // every message sends each message to observers as its own notification.
            setChanged();
            notifyObservers(message);
        }
        return false;
    }

    public void dispatchMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    public void resetInstance() {
        // This detaches the message listener and clears the field. The next getInstance builds a new
        // instance that attaches its own listeners.
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator timMessageLocator) {
        // Observers receive a TIMMessageLocator here instead of a TIMMessage, so they must check
        // the argument type to tell a revoke from a new message.
        setChanged();
        notifyObservers(timMessageLocator);
    }
}
