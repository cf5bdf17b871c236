package com.lannovia.recordinterest.view;

public interface LoginView{
    void loginSucc();

    /**
     * Failure passes a message, an int and a String named waytism.
     */
    void loginFail(String msg, int img, String waytism);
}
