// Stand-in for the Tencent IM SDK's entry point (old root-package API): an in-process IM service.
// It keeps the logged-in user, the conversations and their history, and the message listeners.
// Callbacks run on the main thread, after the call returns, as the real service's do.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_IO = 6004;

    private static final TIMManager instance = new TIMManager();
    private static Handler mainHandler;
    private static ExecutorService io;

    private String loginUser = "";
    private TIMLogLevel logLevel = TIMLogLevel.INFO;
    private boolean beaconReport = true;
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMMessageRevokedListener revokedListener;
    private final Map<String, TIMConversation> conversations = new HashMap<>();

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * The logged-in identifier, or "" when no one is logged in.
     */
    public String getLoginUser() {
        return loginUser;
    }

    boolean isLoggedIn() {
        return loginUser.length() > 0;
    }

    /**
     * This service sends no usage reports; the switch is only kept.
     */
    public void disableBeaconReport() {
        beaconReport = false;
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.remove(listener);
        }
    }

    public void setMessageRevokedListener(TIMMessageRevokedListener listener) {
        revokedListener = listener;
    }

    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        loginUser = identifier == null ? "" : identifier;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        loginUser = "";
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    /**
     * The conversation of that type with that peer (a group id), made on first use.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = type + "/" + peer;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /**
     * Hands a sent message to every message listener; called on the main thread.
     */
    void deliver(TIMMessage msg) {
        List<TIMMessageListener> listeners;
        synchronized (messageListeners) {
            listeners = new ArrayList<>(messageListeners);
        }
        List<TIMMessage> msgs = Collections.singletonList(msg);
        for (TIMMessageListener listener : listeners) {
            listener.onNewMessages(msgs);
        }
    }

    static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /**
     * Reads the file or URL at path off the main thread and reports the bytes on it.
     */
    static void readAsync(final String path, final TIMValueCallBack<byte[]> callBack) {
        synchronized (TIMManager.class) {
            if (io == null) {
                io = Executors.newSingleThreadExecutor();
            }
        }
        io.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    final byte[] data = out.toByteArray();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(data);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(ERR_IO, String.valueOf(e));
                        }
                    });
                }
            }
        });
    }
}
