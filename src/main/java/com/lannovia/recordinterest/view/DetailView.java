/*
 * Extends IDetailView with a single-item success callback and a failure callback.
 */
package com.lannovia.recordinterest.view;

public interface DetailView<T> extends IDetailView<T> {
    void getDetailSuccess(T info);

    void getDetailError();
}
