package com.lannovia.recordinterest.base;

/**
 * 请求返回原生json
 * <p>
 * The same observer as StringObserver under the names its callers use: onHandleSuccess receives
 * the raw response text, onHandleError the status and message (super.onHandleError shows the
 * message and sends status "-1" to login).
 */
public abstract class BaseObserverForJson extends StringObserver {

    protected abstract void onHandleSuccess(String json);

    protected void onHandleError(String status, String msg) {
        super.showError(status, msg);
    }

    @Override
    protected void onSuccess(String string) {
        onHandleSuccess(string);
    }

    @Override
    protected void showError(String status, String msg) {
        onHandleError(status, msg);
    }
}
