/*
 * Holds the view for an MVP presenter and owns every API subscription it starts. Each subscribe
 * variant applies ApiClient.THREAD_TRANSFORMER, subscribes the given observer and records it in a
 * lazily created CompositeDisposable. detachView and destroy then dispose every request still in
 * flight. subscribeString first maps the raw ResponseBody to its text, for observers that parse
 * JSON themselves. attachView must run before the view is used, and detachView sets it back to
 * null.
 */
package com.lannovia.recordinterest.base;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import com.lannovia.recordinterest.model.api.ApiClient;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * MVP模式BasePresenter
 *
 */

public class BasePresenter<V> {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json");

    protected V view;
    protected V attachedView;

    protected void attachView(V view) {
        this.view = view;
        this.attachedView = view;
    }

    public void detachView(V view) {
        this.view = null;
        this.attachedView = null;
        clearDisposables();
    }

    /**
     * Unlike detachView, this leaves both view fields set and only cancels the requests.
     */
    public void destroy(V view) {
        clearDisposables();
    }

    private void clearDisposables() {
        if (disposables != null) {
            // clear disposes every tracked observer but keeps the container usable, so
            // subscriptions made after a detach are still tracked.
            disposables.clear();
        }
    }

    private io.reactivex.disposables.CompositeDisposable disposables;

    protected <T extends Result> void subscribe2(io.reactivex.Observable<T> observable, DisposableObserver<T> observer) {

        // Created on the first subscription; subscribeString repeats this check because either
        // path may run first.
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }

        observable.compose(ApiClient.THREAD_TRANSFORMER).subscribe(observer);
        // Adding the observer after subscribing still lets clear dispose it, since a
        // DisposableObserver is itself the Disposable.
        disposables.add(observer);
    }

    // subscribe / subscribeData (ApiClient) and addApiSubscribe (ServiceFactory, BaseEntity) are subscribe2 under other names
    protected <T extends Result> void subscribe(io.reactivex.Observable<T> observable, DisposableObserver<T> observer) {
        subscribe2(observable, observer);
    }

    protected <T extends Result> void subscribeData(io.reactivex.Observable<T> observable, DisposableObserver<T> observer) {
        subscribe2(observable, observer);
    }

    protected <T extends Result> void addApiSubscribe(io.reactivex.Observable<T> observable, DisposableObserver<T> observer) {
        subscribe2(observable, observer);
    }

    /**
     * 返回原生请求数据
     */
    protected void subscribeString(io.reactivex.Observable<ResponseBody> observable, DisposableObserver<String> observer) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }

        observable.map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody responseBody) throws Exception {
                // string() reads the whole body into memory and can be called only once per body.
                return responseBody.string();
            }
        }).compose(ApiClient.THREAD_TRANSFORMER).subscribe(observer);
        disposables.add(observer);
    }

    protected void addApiSubscribeForJson(io.reactivex.Observable<ResponseBody> observable, DisposableObserver<String> observer) {
        subscribeString(observable, observer);
    }
}
