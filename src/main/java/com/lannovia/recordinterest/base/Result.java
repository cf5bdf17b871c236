/*
 * Gson-mapped response envelope of status, message and typed data. Only status 1 counts as
 * success, so a response with no status field keeps the default 0 and is treated as an error.
 */
package com.lannovia.recordinterest.base;

import com.google.gson.annotations.SerializedName;

public class Result<E> {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private E data;

    public boolean isSuccess() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public E getData() {
        return data;
    }

}
