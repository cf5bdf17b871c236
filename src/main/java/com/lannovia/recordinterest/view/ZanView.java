/*
 * Success passes isZan and zanNum; failure passes nothing.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface ZanView {
    void zanSuccess(boolean isZan,int zanNum);

    void zanError();// 点赞失败
}
