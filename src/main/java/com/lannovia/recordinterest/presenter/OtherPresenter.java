/*
 * Sends one-shot JSON requests to the other-service for info pages and account actions, each
 * wrapped the same way. The raw reply text goes to reqSuccess, and any error goes to reqError
 * after the base observer's handling. Because every method shares those two callbacks, a view that
 * starts several requests at once cannot tell from the callback which one answered. No method
 * keeps state in the presenter beyond the attached view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

public class OtherPresenter extends BasePresenter<ISimpleView> {

    public OtherPresenter(ISimpleView view) {
        attachView(view);
    }


    public void getAboutUs() {
        // Needs no token, and the reply JSON is passed on unparsed.
        addApiSubscribeForJson(ServiceFactory.getOtherService().aboutUs(),
                new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String jsonResult) {
                attachedView.reqSuccess(jsonResult);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }

    public void saveFeedback(String utoken, String content) {
        // The third argument is the fixed string "2", so every feedback sent from here carries
        // that same value; callers supply only the token and content.
        addApiSubscribeForJson(ServiceFactory.getOtherService().saveFeedback(utoken, content, "2"),
                new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String jsonResult) {
                attachedView.reqSuccess(jsonResult);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }

    public void bindPhone(String utoken, String phone, String code) {
        // Inside the observer, onHandleError's own code parameter shadows the code argument of
        // bindPhone, so code there means the error code from the observer.
        addApiSubscribeForJson(ServiceFactory.getOtherService().bindPhone(utoken, phone, code),
                new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String jsonResult) {
                attachedView.reqSuccess(jsonResult);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }

    public void bindWX(String utoken, String wxid) {
        // wxid is forwarded untouched, with no format check before the request.
        addApiSubscribeForJson(ServiceFactory.getOtherService().bindWX(utoken, wxid),
                new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String jsonResult) {
                attachedView.reqSuccess(jsonResult);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }

    public void useVipCard(String utoken, String code, String gid) {
        // Here too the error callback's code parameter hides the card code argument; gid is sent
        // alongside it as given.
        addApiSubscribeForJson(ServiceFactory.getOtherService().useVipCard(utoken, code, gid),
                new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String jsonResult) {
                attachedView.reqSuccess(jsonResult);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }

    public void getKefuCode() {
        // Takes no token, like getAboutUs.
        addApiSubscribeForJson(ServiceFactory.getOtherService().getKefuCode(),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonResult) {
                        attachedView.reqSuccess(jsonResult);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        attachedView.reqError();
                    }
                });
    }


    public void inviteTeacher(String utoken, String gid) {
        // gid is sent with the token; as with every call here, success only forwards the JSON
        // text.
        addApiSubscribeForJson(ServiceFactory.getOtherService().inviteTeacher(utoken, gid),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonResult) {
                        attachedView.reqSuccess(jsonResult);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        attachedView.reqError();
                    }
                });
    }


    public void agreement() {
        // Always sends the fixed string "1"; no argument lets a caller choose another value.
        addApiSubscribeForJson(ServiceFactory.getOtherService().agreement("1"),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonResult) {
                        attachedView.reqSuccess(jsonResult);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        attachedView.reqError();
                    }
                });
    }
}
