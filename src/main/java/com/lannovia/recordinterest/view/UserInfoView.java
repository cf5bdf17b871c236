/*
 * Receives a UserInfo on success, or an error without details.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.UserInfo;

/**
 * 回调
 */

public interface UserInfoView {
    void getUserInfoSuccess(UserInfo info);

    void getUserInfoError();
}
