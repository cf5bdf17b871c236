/*
 * Logout result callbacks; extends the empty BaseView marker.
 */
package com.lannovia.recordinterest.view;

public interface LogoutView extends BaseView {
    void logoutSucc();

    void logoutFail();
}
