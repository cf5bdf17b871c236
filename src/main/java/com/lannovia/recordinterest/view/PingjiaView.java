/*
 * Callbacks for a Pingjia request; the success callback carries an int score.
 */
package com.lannovia.recordinterest.view;

public interface PingjiaView {

    void PingjiaSuccess(int score);

    void PingjiaError();

}
