// Stand-in for Umeng Share's UMShareAPI (sign-in through WeChat/QQ/Weibo). No platform app answers
// here: isInstall asks the device whether the platform's app is installed, removing an
// authorisation completes (there is none), and a sign-in request is reported as cancelled by the
// user. When the system property umeng.weixin.uid names a WeChat user, the device holds WeChat's
// app and a WeChat sign-in completes as that user, with the info umeng.weixin.{uid,openid,name,
// iconurl,gender} give.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String[] WEIXIN_INFO = {"uid", "openid", "name", "iconurl", "gender"};
    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg;
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                if (prop("uid") != null) {
                    return true;
                }
                pkg = "com.tencent.mm";
                break;
            case QQ:
            case QZONE:
                pkg = "com.tencent.mobileqq";
                break;
            default:
                pkg = "com.sina.weibo";
                break;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 1, new HashMap<String, String>());
            }
        });
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> info = new HashMap<>();
        if (platform == SHARE_MEDIA.WEIXIN && prop("uid") != null) {
            for (String key : WEIXIN_INFO) {
                if (prop(key) != null) {
                    info.put(key, prop(key));
                }
            }
        }
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info.isEmpty()) {
                    listener.onCancel(platform, 2);
                } else {
                    listener.onComplete(platform, 2, info);
                }
            }
        });
    }

    private static String prop(String name) {
        String value = System.getProperty("umeng.weixin." + name);
        return value == null || value.isEmpty() ? null : value;
    }
}
