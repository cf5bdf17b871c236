/*
 * Chat screen with no presenter, titled from the "title" query parameter of the data URI in the
 * launching intent.
 */
package com.lannovia.recordinterest.ui.chat;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;

public class ConversationActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        String title = getIntent().getData().getQueryParameter("title");
        showTitle(title);
    }
}
