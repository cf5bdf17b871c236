/*
 * Handles API calls whose body arrives as a raw String, as produced by
 * BasePresenter.subscribeString. handleResult asks JsonUtil whether the JSON signals success and,
 * if so, passes the whole text to the subclass's onSuccess. Otherwise status and msg are read out
 * as strings and shown by showError, which also opens the login screen for status "-1". Transport
 * errors go through the same network checks as BaseObserver and use the status "-1000".
 */
package com.lannovia.recordinterest.base;

import android.content.Intent;
import android.util.Log;

import io.reactivex.observers.DisposableObserver;

import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.NetworkUtil;
import com.lannovia.recordinterest.utils.ToastUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public abstract class StringObserver extends DisposableObserver {

    protected abstract void onSuccess(String string);

    @Override
    public void onNext(Object s) {
        handleResult((String) s);
    }

    public void handleResult(String s) {
        if (JsonUtil.isSuccess(s)) {
            onSuccess(s);
        } else {
            // Both fields are read as strings, which is why status is compared with "-1" as text
            // in showError.
            showError(JsonUtil.getFieldValue(s, "status"), JsonUtil.getFieldValue(s, "msg"));
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.i("===", "===e===" + e.toString());
        e.printStackTrace();

        String text;
        if (!NetworkUtil.isNetworkAvailable()) {
            text = "请检查您的网络";
        } else {
            if (e instanceof ConnectException) {
                text = "网络不佳";
            } else if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                text = "连接超时";
            } else {
                text = "网络错误";
            }
        }
        showError("-1000", text);
    }

    @Override
    public void onComplete() {
    }

    protected void showError(String status, String msg) {
        ToastUtil.showAtCenter(msg);
        switch (status) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the application context is not an Activity.
            case "-1":
                MyApplication.getContext().startActivity(
                        new Intent(MyApplication.getContext(), LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }
}
