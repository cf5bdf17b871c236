/*
 * Shows a UserInfo with a myType string, or an empty state.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.UserInfo;

public interface UserInfoPairView {
    void showUserInfo(UserInfo userInfo, String myType);

    void showEmpty();
}
