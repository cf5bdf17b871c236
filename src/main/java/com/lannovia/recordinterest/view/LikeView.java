/*
 * Separate success callbacks for saving and cancelling likes, with one shared error.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface LikeView {
    void saveLikeSuccess();

    void cancleLikeSuccess();

    void likeError();// 出现错误
}
