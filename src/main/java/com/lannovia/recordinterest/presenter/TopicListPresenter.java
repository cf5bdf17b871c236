/*
 * Loads topic lists for a PagedRefreshView from four topic API endpoints: a general list, a
 * by-type list, a list filtered by grade and a hot list. The three paged loaders share one routing
 * rule in their callbacks, keyed on the page number, whether the reply is empty and the showList
 * flag. The hot list has no paging. Every loader calls loadingError after the base handling on
 * failure.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.view.PagedRefreshView;

import java.util.List;

public class TopicListPresenter extends BasePresenter<PagedRefreshView<TopicInfo>> {

    public TopicListPresenter(PagedRefreshView<TopicInfo> pagedListView) {
        attachView(pagedListView);
    }

    /**
     * The page becomes a decimal string for the API, so page 2 is sent as "2". Both page and
     * showList are final because the callback reads them after the reply arrives.
     */
    public void loadTopicPage(String token, String parent, final int page, String valued, final boolean showList) {
        subscribe(ApiClient.createTopicApi().getTopicList(token, parent, "" + page, valued), new BaseObserver<List<TopicInfo>>() {

            @Override
            protected void onSuccess(List<TopicInfo> topicInfoList) {
                // With showList true, a non-empty reply goes to showList on every page, so the
                // view alone decides whether to append or replace. With showList false, page 2 or
                // above appends and page 1 or below replaces.
                if (page > 1) {
                    if (topicInfoList.size() > 0) {
                        if (showList) {
                            view.showList(topicInfoList);
                        } else {
                            view.upLoadData(topicInfoList);
                        }
                    } else {
                        // An empty reply never reaches showList, even when that flag is set: it
                        // means noMoreData on later pages and emptyData on the first page.
                        view.noMoreData();
                    }
                } else {
                    if (topicInfoList.size() > 0) {
                        if (showList) {
                            view.showList(topicInfoList);
                        } else {
                            view.refreshData(topicInfoList);
                        }
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.loadingError();
            }
        });
    }

    /**
     * Routes the reply exactly as loadTopicPage does; only the endpoint differs, getMyTopics with
     * the same four arguments in the same order.
     */
    public void loadTopicPageByType(String token, String parent, final int page, String valued, final boolean showList) {
        subscribe(ApiClient.createTopicApi().getMyTopics(token, parent, "" + page, valued), new BaseObserver<List<TopicInfo>>() {

            @Override
            protected void onSuccess(List<TopicInfo> topicInfoList) {
                if (page > 1) {
                    if (topicInfoList.size() > 0) {
                        if (showList) {
                            view.showList(topicInfoList);
                        } else {
                            view.upLoadData(topicInfoList);
                        }
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (topicInfoList.size() > 0) {
                        if (showList) {
                            view.showList(topicInfoList);
                        } else {
                            view.refreshData(topicInfoList);
                        }
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.loadingError();
            }
        });
    }

    /**
     * grade is the one extra filter and goes in after valued. The reply is routed the same way as
     * in the other two paged loaders, so a change to that rule must be made in all three
     * callbacks.
     */
    public void loadTopicPageFiltered(String token, String parent, final int page, String valued, String grade, final boolean showList) {
        subscribe(ApiClient.createTopicApi().getGroupTopics(token, parent, "" + page, valued, grade), new BaseObserver<List<TopicInfo>>() {

            @Override
            protected void onSuccess(List<TopicInfo> topicInfoList) {
                if (page > 1) {
                    if (topicInfoList.size() > 0) {
                        if (showList) {
                            view.showList(topicInfoList);
                        } else {
                            view.upLoadData(topicInfoList);
                        }
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (topicInfoList.size() > 0) {
                        if (showList) {
                            view.showList(topicInfoList);
                        } else {
                            view.refreshData(topicInfoList);
                        }
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.loadingError();
            }
        });
    }

    /**
     * A single unpaged fetch: a non-empty reply replaces the list through refreshData and an empty
     * one calls emptyData. The showList flag and noMoreData play no part here.
     */
    public void loadTopics(String token, String id) {
        subscribe(ApiClient.createTopicApi().getHotTopics(token, id), new BaseObserver<List<TopicInfo>>() {

            @Override
            protected void onSuccess(List<TopicInfo> topicInfoList) {
                if (topicInfoList.size() > 0) {
                    view.refreshData(topicInfoList);
                } else {
                    view.emptyData();
                }
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.loadingError();
            }
        });
    }
}
