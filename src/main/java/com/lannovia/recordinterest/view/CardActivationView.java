/*
 * Receives a message string on both successful and failed card activation.
 */
package com.lannovia.recordinterest.view;

public interface CardActivationView {
    void activateCardSuccess(String msg);

    void activateCarcFailed(String msg);

}
