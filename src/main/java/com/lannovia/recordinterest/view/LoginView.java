package com.lannovia.recordinterest.view;

public interface LoginView{
    void loginSucc();

    /**
     * Failure passes the module, the error code and the error message.
     */
    void loginFail(String module, int errCode, String errMsg);
}
