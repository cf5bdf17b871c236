/*
 * Generic callbacks delivering one loaded object of type T, or an error.
 */
package com.lannovia.recordinterest.view;

public interface IDetailView<T> {

    void getDetailSuccess(T detail);

    void getDetailError();

}
