/*
 * Supplies course lists to one IListView through three entry points that differ only in the
 * request they build. Two use the course service from ServiceFactory; the third gets its API from
 * ApiClient and sends extra filter parameters. All three share the same paging dispatch, so a
 * caller passes pages as 1 for a fresh load and higher to append. On any failure the base handling
 * runs and then loadingError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

public class CourseListPresenter extends BasePresenter<IListView<CourseInfo>> {

    public CourseListPresenter(IListView<CourseInfo> attachedView) {
        attachView(attachedView);
    }

    public void getCourseList(String utoken, String gid, int pages, String limit) {
        // This is the course list for group gid, from the service's getCourseList; pages is
        // converted to a string, for example 2 becomes "2".
        addApiSubscribe(ServiceFactory.getCourseService().getCourseList(utoken, gid, pages + "", limit), new BaseObserver<List<CourseInfo>>() {
            @Override
            protected void onHandleSuccess(List<CourseInfo> courseInfos) {
                // Example: pages=1 with 5 courses calls refreshData; pages=1 with 0 calls
                // emptyData; pages=3 with 5 calls upLoadData; pages=3 with 0 calls noMoreData.
                if (pages > 1) {
                    if (courseInfos.size() > 0) {
                        attachedView.upLoadData(courseInfos);
                    } else {
                        attachedView.noMoreData();
                    }
                } else {
                    if (courseInfos.size() > 0) {
                        attachedView.refreshData(courseInfos);
                    } else {
                        attachedView.emptyData();
                    }
                }
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.loadingError();
            }
        });
    }

    public void getGroupCourseList(String utoken, String gid, int pages, String limit) {
        // The shape matches getCourseList above, but the call goes to getGroupCourseList. The view
        // receives identical callbacks either way, so it cannot tell which endpoint produced the
        // rows.
        addApiSubscribe(ServiceFactory.getCourseService().getGroupCourseList(utoken, gid, pages + "", limit), new BaseObserver<List<CourseInfo>>() {
            @Override
            protected void onHandleSuccess(List<CourseInfo> courseInfos) {
                // A zero or negative pages is treated as a first load, the same as 1.
                if (pages > 1) {
                    if (courseInfos.size() > 0) {
                        attachedView.upLoadData(courseInfos);
                    } else {
                        attachedView.noMoreData();
                    }
                } else {
                    if (courseInfos.size() > 0) {
                        attachedView.refreshData(courseInfos);
                    } else {
                        attachedView.emptyData();
                    }
                }
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.loadingError();
            }
        });
    }

    /**
     * course/courselist：type 1 首页 2 按标签 3 免费 4 按圈子，keys 为搜索词；分页规则同上
     */
    public void getCourseList(String utoken, String type, String tagId, String gid, int pages, String keys, String limit, String isteacher) {
        // Unlike the other two methods, this one gets its API from ApiClient.createCourseApi()
        // rather than ServiceFactory. type, tagId, gid, keys, limit and isteacher pass through
        // unchanged; only pages is converted to text.
        addApiSubscribe(ApiClient.createCourseApi().listCourses(utoken, type, tagId, gid, pages + "", keys, limit, isteacher), new BaseObserver<List<CourseInfo>>() {
            @Override
            protected void onHandleSuccess(List<CourseInfo> courseInfos) {
                if (pages > 1) {
                    if (courseInfos.size() > 0) {
                        attachedView.upLoadData(courseInfos);
                    } else {
                        attachedView.noMoreData();
                    }
                } else {
                    if (courseInfos.size() > 0) {
                        attachedView.refreshData(courseInfos);
                    } else {
                        attachedView.emptyData();
                    }
                }
            }

            // Every failure maps to the single loadingError callback, whichever request it came
            // from.
            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.loadingError();
            }
        });
    }
}
