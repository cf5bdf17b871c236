/*
 * Exercises the app's JPush receiver by broadcasting the intents the JPush SDK sends, then checks
 * which screen ends up on top. push builds an intent from the JPush action prefix, uses the app's
 * package as both category and target, and puts the JSON payload in as the extra. tap wraps a
 * NOTIFICATION_OPENED payload around a type and a pid. The tests cover the registration log line,
 * messages that open nothing, each notification type's screen, taps while the app is away or not
 * running, the IM login that happens first, and the login prompt when there is no session.
 */
package com.lannovia.recordinterest.start;

import android.app.Activity;
import android.content.Intent;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.global.ActivityStackManager;
import com.lannovia.recordinterest.order.OrderSteps;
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
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The push receiver, reached by the broadcasts JPush sends. */
@RunWith(DeviceRunner.class)
public class PushTest {

    /** What JPush broadcasts to the app (its receiver's action, the app's package as category). */
    private static void push(String action, String extra) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        // The package serves as both category and explicit target, so only this app's receiver
        // gets the broadcast.
        intent.addCategory(pkg);
        intent.setPackage(pkg);
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private static void tap(String type, String pid) {
        // Every tapped payload carries the same url, pdf_name and scheme_type, and only type and
        // pid vary, so the type alone chooses the screen. For example, tap("17", "101") sends type
        // 17 with pid 101.
        push("NOTIFICATION_OPENED", "{\"type\":\"" + type + "\",\"pid\":\"" + pid
                + "\",\"url\":\"http://127.0.0.1/report.pdf\",\"pdf_name\":\"测评报告.pdf\",\"scheme_type\":\"1\"}");
    }

    /**
     * Logged in as the seed's user with orders and consultations of each kind; the consultation
     * that a type 15 push tells of is marked paid by test code (an unpaid one past its payment
     * window closes its detail).
     */
    private static Device startAsUserWithOrders() throws Exception {
        // The order is marked paid before the app starts, so the consultation that type 15 opens
        // is already paid when its detail loads.
        OrderSteps.markPaid("SEEDW1953");
        Device device = TestApp.startAtHome();
        // Tapping 已购 while logged out leads to the login screen, where the two fields are filled
        // in and submitted.
        device.step("tap 已购");
        device.pump(600);
        device.step("type et_phone 13800000006");
        device.step("type et_password 123456");
        device.step("tap view_login");
        device.pump(1500);
        return device;
    }

    @Test
    public void registrationIdIsLoggedAndMessagesOpenNothing() throws Exception {
        Device device = TestApp.startAtHome();
        // The ID is read from the SDK itself, so the check holds for whatever ID this run is
        // given.
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        boolean logged = false;
        // The |= scan passes if any one entry under the receiver's tag matches exactly, whatever
        // the other entries say.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushReceiver")) {
            logged |= item.msg.equals("[PushReceiver] 接收Registration ID : " + id);
        }
        assertTrue(logged);
        // Neither a custom message nor a received (untapped) notification may open a screen, so
        // MainActivity has to stay on top.
        push("MESSAGE_RECEIVED", "{\"type\":\"1\",\"pid\":\"401\"}");
        push("NOTIFICATION_RECEIVED", "{\"type\":\"1\",\"pid\":\"401\"}");
        device.pump(500);
        assertTrue(device.top() instanceof MainActivity);
    }

    // With the app in front, each type opens its screen
    @Test
    public void tappedNotificationOpensTheScreenOfItsType() throws Exception {
        Device device = startAsUserWithOrders();
        // Each row gives a type, the pid sent and the screen class expected on top. Types 16 and
        // 18 send an empty pid, and types 2 and 12 both lead to the course screen.
        Object[][] cases = {
                {"1", "401", TopIcDetailActivityV2.class},
                {"2", "302", CoursePlayActivity.class},
                {"3", "601", QuestionDetailActivity.class},
                {"4", "1951", OrderQuestionDetailActivityV2.class},
                {"12", "302", CoursePlayActivity.class},
                {"14", "1981", WechatActivity.class},
                {"15", "1981", OrderWechatDetailActivity.class},
                {"16", "", LargeLiveActivity.class},
                {"17", "101", CircleDetailActivity.class},
                {"18", "", ServiceReportActivity.class},
        };
        for (Object[] c : cases) {
            tap((String) c[0], (String) c[1]);
            device.pump(800);
            // The type is put into the failure message, so a wrong screen names the case that
            // failed.
            assertEquals("type " + c[0], c[2], device.top().getClass());
            // Finishing every screen above MainActivity resets the stack, so each case starts from
            // the same state.
            while (!(device.top() instanceof MainActivity)) {
                device.top().finish();
                device.pump(100);
            }
        }
    }

    // With no screen of the app shown, the screen opens with MainActivity below it
    @Test
    public void tappedNotificationWithTheAppNotInFrontPutsMainBelow() throws Exception {
        // This Device has started no screen, so the tapped notification finds no activity of the
        // app in front.
        Device device = new Device();
        tap("17", "101");
        device.pump(1500);
        assertTrue(device.top() instanceof CircleDetailActivity);
        device.top().finish();
        device.pump(300);
        // Finishing the detail screen reveals MainActivity, which shows it was put below rather
        // than the stack being left empty.
        assertTrue(device.top() instanceof MainActivity);
    }

    // A course push tapped while the app is away opens the course
    @Test
    public void coursePushWithTheAppNotInFrontOpensTheCourse() throws Exception {
        Device device = startAsUserWithOrders();
        ActivityStackManager.getInstance().finishActivitiesAbove(Void.class); // the user leaves the app
        device.pump(300);
        tap("2", "302");
        device.pump(800);
        assertTrue(device.top() instanceof CoursePlayActivity);
        // The pid arrives as the courseId extra, here "302".
        assertEquals("302", device.top().getIntent().getStringExtra("courseId"));
    }

    // A consultation push while the app is away and its IM connection dropped logs IM in first
    @Test
    public void consultationPushWhileImIsDownOpensTheChatAfterTheImLogin() throws Exception {
        Device device = startAsUserWithOrders();
        ActivityStackManager.getInstance().finishActivitiesAbove(Void.class); // the user leaves the app
        device.pump(300);
        // The IM login is dropped after the user leaves, so the chat can open only once the
        // receiver has logged IM in again.
        ILiveLoginManager.getInstance().iLiveLogout(null);
        tap("14", "1981");
        device.pump(800);
        assertTrue(device.top() instanceof WechatActivity);
        // For a consultation push the pid becomes lq_consulting_id.
        assertEquals("1981", device.top().getIntent().getStringExtra("lq_consulting_id"));
    }

    @Test
    public void notificationThatNeedsImWithoutASessionAsksToLogIn() throws Exception {
        // With the IM login and the cached user id both cleared there is no session to log IM in
        // with, so the receiver asks for a login instead of opening the chat.
        ILiveLoginManager.getInstance().iLiveLogout(null);
        UserInfoCache.getInstance().setUserId(null);
        Device device = new Device();
        tap("14", "801");
        device.pump(800);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        Activity top = device.top();
        assertTrue(top instanceof LoginActivity);
    }
}
