/*
 * Sends ten single-shot requests, nine through the home API and the withdrawal through the pay
 * API, each with its own anonymous StringObserver built the same way. No state is kept between
 * calls and nothing is parsed here. A success passes the server's reply string straight on. A
 * failure first runs the base StringObserver's error handling, then calls the view's argument-free
 * error callback.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

/**
 * One-off account and app requests. All of them report through reqSuccess with the raw response
 * string, and through reqError on failure. The view must track which request is pending to read a
 * reply.
 */
public class CodeRequestPresenter extends BasePresenter<ReqView> {

    /**
     * Attaches the view at construction; every callback below reports to this one view.
     */
    public CodeRequestPresenter(ReqView reqView) {
        attachView(reqView);
    }

    /**
     * Asks for the about-us text with no token or other argument.
     */
    public void sendRegard() {
        subscribeString(ApiClient
                .createHomeApi()
                .getAboutUs(), new StringObserver() {
            @Override
            protected void onSuccess(String response) {
                view.reqSuccess(response);
            }

            @Override
            protected void showError(String errorCode,String errorMessage) {
                // Calling super first keeps the base observer's error handling ahead of the view's
                // callback; every method here repeats this order.
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }

    /*提个意见*/
    public void saveFeedback(String utoken, String content) {
        // The feedback content goes out as given, with a fixed third argument of "2" that the
        // caller cannot change.
        subscribeString(ApiClient
                .createHomeApi()
                .saveFeedback(utoken, content, "2"), new StringObserver() {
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
     * teacherIds is forwarded as one string, unchanged, after the token.
     */
    public void inviteTeacher(String utoken, String teacherIds) {
        subscribeString(ApiClient
                .createHomeApi()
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
    
    /*提现*/
    public void withdraw(String utoken, String money) {
        // This one calls the course API rather than the shop API. It reports through the same
        // reqSuccess callback as the other requests.
        subscribeString(ApiClient
                .createPayApi()
                .withdraw(utoken, money), new StringObserver() {
            // The amount stays a string and is neither parsed nor checked here; whatever the pay
            // API's withdraw call returns goes to reqSuccess as is.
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
     * Takes no token or argument; the reply to getOssBaseUrl is passed on unparsed.
     */
    public void getOssBaseUrl() {
        subscribeString(ApiClient
                .createHomeApi()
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
     * Like getOssBaseUrl, this sends no token, and its reply reaches the view through the same
     * reqSuccess.
     */
    public void getCustomerServiceCode() {
        subscribeString(ApiClient
                .createHomeApi()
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
     * The type argument is fixed at "1", and no token is sent.
     */
    public void getAgreement() {
        subscribeString(ApiClient
                .createHomeApi()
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
     * wxId and openId are passed through unchanged as strings.
     */
    public void bindWechat(String utoken, String wxId, String openId) {
        // An empty or null id is not checked here and goes to the server exactly as given.
        subscribeString(ApiClient
                .createHomeApi()
                .bindWechat(utoken, wxId, openId), new StringObserver() {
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
     * code is passed through as given. This method differs from requestCodeWithScore only in the
     * endpoint it calls.
     */
    public void bindPhone(String utoken, String phone, String code) {
        // The phone and code follow the token to the bindPhone endpoint; neither is format-checked
        // here.
        subscribeString(ApiClient
                .createHomeApi()
                .bindPhone(utoken, phone, code), new StringObserver() {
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
     * Same arguments as bindPhone, sent to the score endpoint instead.
     */
    public void requestCodeWithScore(String utoken, String type, String top) {
        // This calls useVipCard, not a phone endpoint: type and top are forwarded as the second
        // and third arguments, and the reply shares reqSuccess with bindPhone and the rest.
        subscribeString(ApiClient
                .createHomeApi()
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
