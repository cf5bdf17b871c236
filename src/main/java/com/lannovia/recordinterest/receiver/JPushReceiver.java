/*
 * Turns JPush broadcasts into app navigation, and only a tapped notification leads anywhere.
 * handleOpenedNotification reads the notification's JSON extra and switches on its "type" to open
 * a detail screen. When the app is not on top, it places MainActivity underneath that screen. Some
 * types need the chat SDK logged in. For those, ensureImLogin starts the login and stops the flow.
 * The messageType, pendingCourseId and appContext fields carry the request to loginSucc, which
 * finishes the navigation after login. loginFail sends the user to the login screen.
 */
package com.lannovia.recordinterest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.global.ActivityStackManager;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.chat.largelive.LargeLiveActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcDetailActivityV2;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.order.programcenter.ServiceReportActivity;
import com.lannovia.recordinterest.ui.order.question.OrderQuestionDetailActivityV2;
import com.lannovia.recordinterest.ui.order.wechat.OrderWechatDetailActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.LoginView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;

/**
 * 自定义接收器
 */

public class JPushReceiver extends BroadcastReceiver implements LoginView {

    private static final String TAG = "JPushReceiver";
    /**
     * Created lazily on the first IM login attempt, with this receiver as the LoginView that gets
     * loginSucc or loginFail.
     */
    private ImLoginHelper imLoginHelper;
    /**
     * Kept so that loginSucc, which runs after the receive call has returned, can still start
     * activities.
     */
    private Context appContext;
    /**
     * Written by each opened notification and read both by the switches and by loginSucc to choose
     * the deferred target.
     */
    private String messageType;
    /**
     * Holds the pid for types 2, 12 and 14 so that loginSucc can open it once the IM login
     * completes.
     */
    private String pendingCourseId;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The action decides the handling. A registration logs its ID, a received notification is
        // only logged, custom messages are ignored, and only an opened notification navigates.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.i(TAG, "[PushReceiver] 接收Registration ID : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // 自定义消息不做处理
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.i(TAG, "[PushReceiver] 用户接受到了通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.i(TAG, "[PushReceiver] 用户点击打开了通知");
            handleOpenedNotification(context, bundle);
        }
    }

    /**
     * 点击通知信息
     */
    private void handleOpenedNotification(Context context, Bundle bundle) {
        appContext = context;
        // The JPush extra is a JSON string, and every routing field below is read from it by name.
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        // Any exception is logged, and then nothing opens. For example, if "type" is missing
        // and messageType is null, the switch on a null String throws a NullPointerException.
        try {
            messageType = JsonUtil.getFieldValue(extra, "type");
            String id = JsonUtil.getFieldValue(extra, "pid");
            String fileUrl = JsonUtil.getFieldValue(extra, "url");
            String fileName = JsonUtil.getFieldValue(extra, "pdf_name");
            String courseStyle = JsonUtil.getFieldValue(extra, "scheme_type");

            // When the app is in front, the target screen starts alone. Otherwise MainActivity is
            // stacked below it, so that Back from the target lands on the home screen.
            if (ActivityStackManager.isAppOnTop(context) ) {
                switch (messageType) {
                    case "1": // 跳转到话题详情
                        Intent circleIntent = new Intent(context, TopIcDetailActivityV2.class);
                        circleIntent.putExtra("id", id);
                        // Starting an activity from a receiver's non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        circleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(circleIntent);
                        break;
                    case "2":
                    case "12":
                        // Stored before the IM check, because if login is needed, loginSucc opens
                        // course play with this id later.
                        pendingCourseId = id;
                        // True means the IM login is pending or the user was sent to log in, so
                        // nothing more opens here.
                        if (ensureImLogin(context)){
                            return;
                        }
                        // Once IM is ready, the app token still decides the result: with no token
                        // the login screen opens instead of the course.
                        if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                            context.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            CoursePlayActivity.navToCoursePlay(context, "", id, "");
                        }
                        break;
                    case "3":
                        Intent questionIntent = new Intent(context, QuestionDetailActivity.class);
                        questionIntent.putExtra("qid", id);
                        questionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(questionIntent);
                        break;
                    case "4":
                        Intent orderQuestionIntent = new Intent(context, OrderQuestionDetailActivityV2.class);
                        orderQuestionIntent.putExtra("id", id);
                        orderQuestionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(orderQuestionIntent);
                        break;
                    case "14":
                        Intent wechatIntent = new Intent(context, WechatActivity.class);
                        wechatIntent.putExtra("lq_consulting_id", id);
                        wechatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(wechatIntent);
                        break;
                    case "15":
                        Intent orderWechatIntent = new Intent(context, OrderWechatDetailActivity.class);
                        orderWechatIntent.putExtra("lq_consulting_id", id);
                        orderWechatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(orderWechatIntent);
                        break;
                    case "16":
                        Intent mIntent = new Intent(context, LargeLiveActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                        break;
                    case "17":
                        Intent intent = new Intent(context, CircleDetailActivity.class);
                        intent.putExtra("uid", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    // Type 18 ignores pid and passes the url, pdf_name and scheme_type fields to
                    // the report screen.
                    case "18":
                        Intent serviceIntent = new Intent(context, ServiceReportActivity.class);
                        serviceIntent.putExtra("fileUrl", fileUrl);
                        serviceIntent.putExtra("fileName", fileName);
                        serviceIntent.putExtra("course_style", courseStyle);
                        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(serviceIntent);
                        break;
                }
            } else {
                // Used as the first element of each startActivities array, so the home screen
                // becomes the bottom of the new back stack.
                Intent homeIntent = new Intent(context, MainActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (messageType) {
                    case "1": // 跳转到话题详情
                        Intent circleIntent = new Intent(context, TopIcDetailActivityV2.class);
                        circleIntent.putExtra("id", id);
                        // Example: type "1" with pid "7" builds the stack MainActivity →
                        // TopIcDetailActivityV2 with id "7".
                        context.startActivities(new Intent[]{homeIntent, circleIntent});
                        break;
                    case "2":
                    case "12":
                        // On this path, course types defer the same way as when the app is on top,
                        // and opening after login goes straight to course play with no home screen
                        // underneath.
                        pendingCourseId = id;
                        if (ensureImLogin(context)){
                            return;
                        }
                        if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                            context.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            CoursePlayActivity.navToCoursePlay(context, "", id, "");
                        }
                        break;
                    case "3":
                        Intent questionIntent = new Intent(context, QuestionDetailActivity.class);
                        questionIntent.putExtra("qid", id);
                        questionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivities(new Intent[]{homeIntent, questionIntent});
                        break;
                    case "4":
                        Intent orderQuestionIntent = new Intent(context, OrderQuestionDetailActivityV2.class);
                        orderQuestionIntent.putExtra("id", id);
                        orderQuestionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivities(new Intent[]{homeIntent, orderQuestionIntent});
                        break;
                    case "14":
                        // Unlike the foreground branch, type 14 here requires an IM login first,
                        // and the stored pid becomes the consulting id in loginSucc.
                        pendingCourseId = id;
                        if (ensureImLogin(context)){
                            return;
                        }
                        Intent wechatIntent = new Intent(context, WechatActivity.class);
                        wechatIntent.putExtra("lq_consulting_id", id);
                        context.startActivities(new Intent[]{homeIntent, wechatIntent});
                        break;
                    case "15":
                        Intent orderWechatIntent = new Intent(context, OrderWechatDetailActivity.class);
                        orderWechatIntent.putExtra("lq_consulting_id", id);
                        context.startActivities(new Intent[]{homeIntent, orderWechatIntent});
                        break;
                    case "16":
                        // Type 16 is also gated on IM here but not in the foreground branch. It
                        // needs no id, so pendingCourseId is not set.
                        if (ensureImLogin(context)) {
                            return;
                        }
                        Intent largeLiveIntent = new Intent(context, LargeLiveActivity.class);
                        largeLiveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivities(new Intent[]{homeIntent, largeLiveIntent});
                        break;
                    case "17":
                        Intent intent = new Intent(context, CircleDetailActivity.class);
                        intent.putExtra("uid", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivities(new Intent[]{homeIntent, intent});
                        break;
                    case "18":
                        Intent serviceIntent = new Intent(context, ServiceReportActivity.class);
                        serviceIntent.putExtra("fileUrl", fileUrl);
                        serviceIntent.putExtra("fileName", fileName);
                        serviceIntent.putExtra("course_style", courseStyle);
                        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivities(new Intent[]{homeIntent, serviceIntent});
                        break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[PushReceiver] handleOpenedNotification failed", e);
        }
    }

    /**
     * 确保IM登录状态
     *
     * @return true: 未登录成功 false ： 登录成功
     */
    private boolean ensureImLogin(Context context) {
        // IM counts as ready only if the live SDK has an AV context and the chat manager reports a
        // non-empty login user. If either is missing, a login is attempted.
        if (ILiveSDK.getInstance().getAVContext() == null || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            // The chat SDK is initialised with the application instance before any login attempt.
            ChatSdkInitHelper.init2(MyApplication.getInstance());
            if (imLoginHelper == null) {
                imLoginHelper = new ImLoginHelper(context, JPushReceiver.this);
            }
            // 先登陆IM
            if (TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) || TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                ToastUtil.showAtCenter("请登录");
                // The application context is used here rather than the receiver context, so
                // NEW_TASK is still required.
                MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(),
                        LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                imLoginHelper.login(UserInfoCache.getInstance().getUserId(), UserInfoCache.getInstance().getUserSig());
            }
            // Returns true on both paths so the caller stops. Navigation then happens only through
            // loginSucc, or through the login screen.
            return true;
        }
        return false;
    }

    /**
     * Called by ImLoginHelper after a successful IM login. It starts a single activity from
     * appContext and does not rebuild the MainActivity stack, even when the app was in the
     * background.
     */
    @Override
    public void loginSucc() {
        // Type "14" opens the consulting chat and type "16" the large live room. Every other type
        // that reaches this point opens course play with pendingCourseId.
        if ("14".equals(messageType)) {
            Intent mIntent = new Intent(appContext, WechatActivity.class);
            mIntent.putExtra("lq_consulting_id", pendingCourseId);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(mIntent);
        } else if ("16".equals(messageType)) {
            Intent largeLiveIntent = new Intent(appContext, LargeLiveActivity.class);
            largeLiveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(largeLiveIntent);
        } else {
            // For types 2 and 12, this runs instead of the token check the direct path makes, so
            // course play opens without checking the app token.
            CoursePlayActivity.navToCoursePlay(appContext, "", pendingCourseId, "");
        }
    }

    /**
     * Logs the error code and message, shows a re-login prompt and opens the login screen. The
     * pending notification target is abandoned.
     */
    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        Logger.e("IM群聊登录失败" + errCode + "  errMsg==" + errMsg);
        ToastUtil.showAtCenter("登录状态失效 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
