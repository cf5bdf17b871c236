// Stand-in for Tencent ILiveSDK's login manager. iLiveLogin logs the user into the in-process IM
// stand-in (TIMManager), as the real SDK's IM channel does; the force-offline listener is kept and
// fired by notifyForceOffline.
package com.tencent.ilivesdk.core;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    private static final ILiveLoginManager instance = new ILiveLoginManager();

    private boolean login;
    private TILVBStatusListener statusListener;

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public void iLiveLogin(String id, String sig, final ILiveCallBack callBack) {
        TIMManager.getInstance().login(id, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                login = false;
                callBack.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess() {
                login = true;
                callBack.onSuccess(0);
            }
        });
    }

    public void iLiveLogout(final ILiveCallBack callBack) {
        login = false;
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("IMSDK", code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(0);
                }
            }
        });
    }

    public boolean isLogin() {
        return login;
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
        statusListener = listener;
    }

    /**
     * What the server does when the account logs in elsewhere (e.g. error 8050): the user is
     * logged out and the listener is told.
     */
    public void notifyForceOffline(int error, String message) {
        login = false;
        TIMManager.getInstance().logout(null);
        if (statusListener != null) {
            statusListener.onForceOffline(error, message);
        }
    }
}
