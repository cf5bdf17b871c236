/*
 * Keeps the signed-in user's session data in one process-wide instance reached through
 * getInstance. saveCache copies the identity strings, room number, animator flag, log level and
 * beauty type into the "user_info" SharedPreferences file, and loadCache reads them back, filling
 * in defaults for absent keys. Stream URL, live room id, retry count, order info, callback data
 * and the quick-chat flag live only in memory. clearCache erases the stored file but leaves the
 * in-memory fields as they are.
 */
package com.lannovia.recordinterest.ui.quickchat;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannovia.recordinterest.model.bean.QuichchatOrderInfo;
import com.lannovia.recordinterest.utils.SxbLog;

public class UserInfoCache {
    /**
     * Created once when the class is initialized, so every getInstance call returns this same
     * object.
     */
    private static UserInfoCache instance = new UserInfoCache();

    private String userId;
    private String userSig;
    private String userToken;
    private String userNick;
    private String userAvatar;
    private String userSign;
    private String liveRoomId;
    /**
     * Starts at -1, the same default loadCache applies when the key is absent, so a fresh instance
     * and one loaded from an empty file agree.
     */
    private int roomNum = -1;
    private boolean liveAnimator;
    private SxbLog.SxbLogLevel logLevel;
    private int beautyType;
    private String streamUrl;

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    private static final String TAG = "i";

    public static UserInfoCache getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String id) { userId = id; }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String sig) {
        userSig = sig;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String nick) {
        userNick = nick;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String sign) { userSign = sign; }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String avatar) {
        userAvatar = avatar;
    }

    public String getLiveRoomId() { return liveRoomId; }

    public void setLiveRoomId(String id) {
        liveRoomId = id;
    }

    public int getRoomNum() { return roomNum; }

    public void setRoomNum(int num) { roomNum = num; }

    public boolean isLiveAnimator() {
        return liveAnimator;
    }

    public void setLiveAnimator(boolean b) {
        liveAnimator = b;
    }

    public SxbLog.SxbLogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(SxbLog.SxbLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public int getBeautyType() {
        return beautyType;
    }

    public void setBeautyType(int beautyType) {
        this.beautyType = beautyType;
    }


    /**
     * Does nothing when context is null. The log level is stored as its enum ordinal, which
     * loadCache turns back into a level.
     */
    public void saveCache(Context context) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("user_id", userId);
            editor.putString("user_sig", userSig);
            editor.putString("user_token", userToken);
            editor.putString("user_nick", userNick);
            editor.putString("user_avatar", userAvatar);
            editor.putString("user_sign", userSign);
            editor.putInt("user_room_num", roomNum);
            editor.putBoolean("live_animator", liveAnimator);
            editor.putInt("log_level", logLevel.ordinal());
            editor.putInt("beauty_type", beautyType);
            // commit writes synchronously, so a loadCache right after this call sees these values.
            editor.commit();
        }
    }


    /**
     * Erases every stored key; this instance's fields keep their values until they are set again
     * or reloaded.
     */
    public void clearCache(Context context) {
        SharedPreferences settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Replaces each persisted field with the stored value, discarding changes made since the last
     * saveCache. Missing keys give null strings, room -1, animator false and beauty type 1.
     */
    public void loadCache(Context context) {
        SharedPreferences settings = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = settings.getString("user_id", null);
        userSig = settings.getString("user_sig", null);
        userToken = settings.getString("user_token", null);
        roomNum = settings.getInt("user_room_num", -1);
        userNick = settings.getString("user_nick", null);
        userAvatar = settings.getString("user_avatar", null);
        userSign = settings.getString("user_sign", null);
        liveAnimator = settings.getBoolean("live_animator", false);
        beautyType = settings.getInt("beauty_type", 1);
        int format = settings.getInt("log_level", SxbLog.SxbLogLevel.INFO.ordinal());
        // Only an ordinal from OFF's up to INFO's is mapped back to a level; any other stored
        // number falls back to INFO rather than indexing values() with it.
        if (format >= SxbLog.SxbLogLevel.OFF.ordinal() && format <= SxbLog.SxbLogLevel.INFO.ordinal()) {
            logLevel = SxbLog.SxbLogLevel.values()[format];
        } else {
            logLevel = SxbLog.SxbLogLevel.INFO;
        }
        // Applies the restored level to SxbLog itself, so the log line below and later logging
        // follow it.
        SxbLog.setLogLevel(logLevel);
        SxbLog.i(TAG, " getCache id: " + userId);
    }

    private int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    /**
     * Static, so the flag is held by the class rather than the instance, and the setter writes it
     * through the class name.
     */
    private static boolean quickChatActive;

    public boolean isQuickChatActive() {
        return quickChatActive;
    }

    public void setQuickChatActive(boolean quickChatActive) {
        UserInfoCache.quickChatActive = quickChatActive;
    }

    private QuichchatOrderInfo orderInfo;

    public QuichchatOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(QuichchatOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    private String callbackData;

    public String getCallbackData() {
        return callbackData;
    }

    public void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }
}
