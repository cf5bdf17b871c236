/*
 * Row actions on an order list, each taking the row's position, plus one shared error callback.
 */
package com.lannovia.recordinterest.view;

public interface OrderQuestionHandleView {
    void cancleOrder(int position);
    void payOrder(int position);
    void shareOrder(int position);
    void pingjiaOrder(int position);

    void handleError();

}
