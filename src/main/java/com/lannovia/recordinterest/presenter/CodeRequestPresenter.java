package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

/**
 * Teacher and course list requests. All of them report through reqSuccess with the raw response
 * string, and through reqError on failure. The view must track which request is pending to read a
 * reply.
 */
public class CodeRequestPresenter extends BasePresenter<ReqView> {

    public CodeRequestPresenter(ReqView reqView) {
        attachView(reqView);
    }

    /**
     * This call sends no token or arguments.
     */
    public void requestCode() {
        subscribeString(ApiClient
                .createShopApi()
                .sendRegard(), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

    /*按类型分类老师列表接口*/
    public void requestCodeWithType(String utoken, String type) {
        // The third argument is fixed at "2" for every call from here, and callers cannot change
        // it.
        subscribeString(ApiClient
                .createShopApi()
                .saveFeedback(utoken, type, "2"), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

    /**
     * teacherIds goes out as one string, unsplit and unchecked.
     */
    public void requestCodeWithPhone(String utoken, String teacherIds) {
        subscribeString(ApiClient
                .createShopApi()
                .inviteTeacherToGroup(utoken, teacherIds), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }
    
    /*课程列表接口*/
    public void requestCodeWithUser(String utoken, String data) {
        // This one calls getCourseList on the course API rather than the teacher API. It reports
        // through the same reqSuccess callback as the teacher requests.
        subscribeString(ApiClient
                .createCourseApi()
                .withdraw(utoken, data), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

    /**
     * This call sends no token or arguments.
     */
    public void requestCodeByLast() {
        subscribeString(ApiClient
                .createShopApi()
                .getOssBaseUrl(), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

    /**
     * This call sends no token or arguments.
     */
    public void requestCodeByCategory() {
        subscribeString(ApiClient
                .createShopApi()
                .getCustomerServiceCode(), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

    /**
     * The state argument is fixed at "1", and no token is sent.
     */
    public void requestCodeByOne() {
        subscribeString(ApiClient
                .createShopApi()
                .getAgreement("1"), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

    /**
     * type and cycled are passed through unchanged as strings.
     */
    public void requestCodeWithTime(String utoken, String type, String cycled) {
        subscribeString(ApiClient
                .createShopApi()
                .bindWechat(utoken, type, cycled), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

    /**
     * top is passed through as given. This method differs from requestCodeWithScore only in the
     * endpoint it calls.
     */
    public void requestCodeWithCount(String utoken, String type, String top) {
        subscribeString(ApiClient
                .createShopApi()
                .bindPhone(utoken, type, top), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

    /**
     * Same arguments as requestCodeWithCount, sent to the score endpoint instead.
     */
    public void requestCodeWithScore(String utoken, String type, String top) {
        subscribeString(ApiClient
                .createShopApi()
                .useVipCard(utoken, type, top), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

}
