/*
 * Turns each emitted Result into a success or error callback and maps transport failures to
 * user-facing messages. onNext casts the item to Result, and handleResult routes it on the status
 * flag. Success data goes through onSuccess to onHandleSuccess, which does nothing unless a
 * subclass overrides it. Server errors and network failures both end in onHandleError, whose
 * default shows the message as a toast. Network failures use status -1001, and a server status of
 * -1 also opens the login screen.
 */
package com.lannovia.recordinterest.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.reactivex.observers.DisposableObserver;

import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.utils.NetworkUtil;
import com.lannovia.recordinterest.utils.ToastUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 请求数据返回
 *
 */

public abstract class BaseObserver<T> extends DisposableObserver {
    private static final String TAG = "BaseObserver";

    private Context context;

    protected void onSuccess(T data) {
        onHandleSuccess(data);
    }

    // ServiceFactory presenters name the two hooks onHandleSuccess / onHandleError
    protected void onHandleSuccess(T data) {
    }

    protected void onHandleError(int status, String msg) {
        showError(status, msg);
    }

    @Override
    protected void onStart() {
    }

    @Override
    public void onNext(Object result) {
        // The raw cast assumes the upstream Observable emits Result objects, which is what
        // BasePresenter's subscribe methods require through T extends Result.
        handleResult((Result<T>) result);
    }

    public void handleResult(Result<T> result) {
        if (result.isSuccess()) {
            onSuccess(result.getData());
        } else {
            onHandleError(result.getStatus(), result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.i("===", "===e===" + e.toString());
        e.printStackTrace();

        String text;
        // Connectivity is checked first, so with no network the exception type is ignored.
        if (!NetworkUtil.isNetworkAvailable()) {
            text = "请检查您的网络";
        } else {
            // ConnectException is a subclass of SocketException, so it must be tested first or it
            // would fall into the timeout branch.
            if (e instanceof ConnectException) {
                text = "网络不佳";
            } else if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                text = "连接超时";
            } else {
                text = "网络错误";
            }
        }
        onHandleError(-1001, text);
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
    }

    protected void showError(int status, String msg) {
        ToastUtil.showAtCenter(msg);
        if (status == -1) {
            // The login screen is started from the application context, which is not an Activity,
            // so FLAG_ACTIVITY_NEW_TASK is required.
            MyApplication.getContext().startActivity(
                    new Intent(MyApplication.getContext(), LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

}
