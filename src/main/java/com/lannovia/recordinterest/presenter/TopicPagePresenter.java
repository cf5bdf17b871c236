/*
 * Loads topic lists for a PagedListView through four topic API calls: a general list, a by-type
 * list, a grade-filtered list and a hot list. The three paged loaders share one routing rule,
 * keyed on the page number and whether the reply is empty. It chooses between refresh, append,
 * empty state and end of data. The hot list is a single unpaged fetch, and every loader calls
 * loadingError after the base handling on failure.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class TopicPagePresenter extends BasePresenter<PagedListView<TopicInfo>> {

    public TopicPagePresenter(PagedListView<TopicInfo> pagedListView) {
        attachView(pagedListView);
    }

    /**
     * The page is sent as a decimal string, so page 3 goes out as "3". It is final because the
     * callback reads it once the reply arrives.
     */
    public void loadTopicPage(String subjectId, String categoryId, final int page, String keyword) {
        subscribe(ApiClient.createTopicApi().getTopicList(subjectId, categoryId, "" + page, keyword), new BaseObserver<List<TopicInfo>>() {

            @Override
            protected void onSuccess(List<TopicInfo> topicInfoList) {
                // Page 2 or above appends a non-empty reply and reports noMoreData for an empty
                // one. Page 1 or below, including 0, replaces the list or shows the empty state.
                if (page > 1) {
                    if (topicInfoList.size() > 0) {
                        view.upLoadData(topicInfoList);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (topicInfoList.size() > 0) {
                        view.refreshData(topicInfoList);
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
     * Routes the reply like loadTopicPage; only the endpoint differs, getMyTopics, which takes
     * subjectId, categoryId, page and subjectName in that order.
     */
    public void loadTopicPageByType(String subjectId, String categoryId, final int page, String subjectName) {
        subscribe(ApiClient.createTopicApi().getMyTopics(subjectId, categoryId, "" + page, subjectName), new BaseObserver<List<TopicInfo>>() {

            @Override
            protected void onSuccess(List<TopicInfo> topicInfoList) {
                if (page > 1) {
                    if (topicInfoList.size() > 0) {
                        view.upLoadData(topicInfoList);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (topicInfoList.size() > 0) {
                        view.refreshData(topicInfoList);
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
     * grade is the extra filter and is passed last. The reply is routed the same way as in the
     * other paged loaders, so changes to that rule belong in all three callbacks.
     */
    public void loadTopicPageFiltered(String subjectId, String categoryId, final int page, String subjectName, String grade) {
        subscribe(ApiClient.createTopicApi().getGroupTopics(subjectId, categoryId, "" + page, subjectName, grade), new BaseObserver<List<TopicInfo>>() {

            @Override
            protected void onSuccess(List<TopicInfo> topicInfoList) {
                if (page > 1) {
                    if (topicInfoList.size() > 0) {
                        view.upLoadData(topicInfoList);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (topicInfoList.size() > 0) {
                        view.refreshData(topicInfoList);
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
     * One unpaged fetch of hot topics: a non-empty reply replaces the list and an empty one calls
     * emptyData, so this method never reaches noMoreData.
     */
    public void loadTopics(String subjectId, String categoryId) {
        subscribe(ApiClient.createTopicApi().getHotTopics(subjectId, categoryId), new BaseObserver<List<TopicInfo>>() {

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
