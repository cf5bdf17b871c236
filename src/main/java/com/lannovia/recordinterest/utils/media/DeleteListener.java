/*
 * Callback with a no-argument success and a failure that carries a message string.
 */
package com.lannovia.recordinterest.utils.media;

public interface DeleteListener {

    void success();

    void failed(String msg);
}
