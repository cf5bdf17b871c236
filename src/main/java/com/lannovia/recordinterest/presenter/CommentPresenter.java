/*
 * Gives CommentAddPresenter a second name; it adds nothing and passes the view straight to the
 * parent constructor.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.view.ISimpleView;

/**
 * 添加评论：CommentAddPresenter 在话题、搜索页面里用的名字
 */
public class CommentPresenter extends CommentAddPresenter {

    public CommentPresenter(ISimpleView view) {
        super(view);
    }
}
