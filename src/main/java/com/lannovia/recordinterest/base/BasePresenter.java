package com.lannovia.recordinterest.base;

import b.a.f.h;
import b.a.i.e_2;

import com.lannovia.recordinterest.model.api.ApiClient;

import d.af;
import d.x;

/**
 * MVP模式BasePresenter
 *
 */

public class BasePresenter<V> {

    public static final x JSON_TYPE = x.a("application/json");

    protected V view;

    protected void attachView(V view) {
        this.view = view;
    }

    /**
     * Drops the view and clears disposables. destroy clears them but keeps the view reference.
     */
    public void detachView(V view) {
        this.view = null;
        clearDisposables();
    }

    public void destroy(V view) {
        clearDisposables();
    }

    private void clearDisposables() {
        if (disposables != null) {
            disposables.a();
        }
    }

    private b.a.c.b_2 disposables;

    protected <T extends Result> void subscribe2(b.a.x<T> observable, e_2<T> observer) {

        // Created lazily on the first subscription, so clearDisposables must allow null.
        if (disposables == null) {
            disposables = new b.a.c.b_2();
        }

        observable.a(ApiClient.THREAD_TRANSFORMER).subscribe(observer);
        // Passes the observer to the shared disposables holder that clearDisposables acts on.
        disposables.a(observer);
    }

    /**
     * 返回原生请求数据
     */
    protected void subscribeString(b.a.x<af> observable, e_2<String> observer) {
        if (disposables == null) {
            disposables = new b.a.c.b_2();
        }

        // Turns each response body into its full text, so the observer receives a String.
        observable.o(new h<af, String>() {
            @Override
            public String apply(af responseBody) throws Exception {
                return responseBody.string();
            }
        }).a(ApiClient.THREAD_TRANSFORMER).subscribe(observer);
        disposables.a(observer);
    }
}
