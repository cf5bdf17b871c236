package com.lannovia.recordinterest.consult;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.order.OrderSteps;
import com.lannovia.recordinterest.tutor.PersonalPageTest;
import com.lannovia.recordinterest.tutor.Rows;
import com.lannovia.recordinterest.ui.chat.ImagePreviewActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatDetailActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatDetailMasterSummaryActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatFillInfoActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatTadeActivity;
import com.lannovia.recordinterest.ui.order.wechat.OrderWechatDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.consult.Consult.text;
import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.toast;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consultation form (with photos), the room as one of the two parties sees
 * it, an expert's consultations (TA的微咨询), re-consulting after the end, and the info view.
 */
@RunWith(DeviceRunner.class)
public class ConsultRoomTest {

    /** A one-pixel PNG, as a picture on the phone. */
    static File picture() throws Exception {
        // nanoTime in the name gives each call its own file, so the two pictures in one test don't
        // overwrite each other.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4nJ0IAAPkAbC+G81YAAAAAElFTkSuQmCC",
                    Base64.DEFAULT));
        }
        return f;
    }

    /** Logged in, on the form of 微咨询 with the expert of this name (his page, 咨询, 微信咨询). */
    static Device openForm(String name) throws Exception {
        Device d = TestApp.startLoggedIn();
        PersonalPageTest.openPage(d, name);
        tap(d, "btn_ask");
        tap(d, "rl_wechat_normal");
        waitFor(d, WechatFillInfoActivity.class, 2000);
        // Waiting for the expert's name confirms the form has loaded this expert's data, not just
        // opened.
        waitFor(d, name, 2000);
        return d;
    }

    @Test
    public void formChecksItsFieldsAndCreatesAnUnpaidConsultation() throws Exception {
        Device d = openForm("李晓");
        assertEquals("¥59 | 进入微咨询", text(d, "btn_submit"));
        tap(d, "btn_submit");
        // The checks run in order: purpose first, then a missing description, then its length.
        assertEquals("请输入咨询目的", toast(d, "请输入咨询目的", 500));
        d.step("type et_wechat_purpose 面试准备");
        tap(d, "btn_submit");
        assertEquals("请输入详情描述", toast(d, "请输入详情描述", 500));
        d.step("type et_wechat_description 太短了");
        tap(d, "btn_submit");
        // "太短了" has only three characters, below the ten the form requires.
        assertEquals("详情描述至少输入10个字", toast(d, "详情描述至少输入10个字", 500));

        d.step("type et_wechat_description 下周有产品经理的面试，想请老师帮我准备常见问题");
        // the private (non-public) type costs the private price
        tap(d, "img_urgent");
        assertEquals("¥129 | 进入微咨询", text(d, "btn_submit"));
        tap(d, "btn_submit");
        // The pay sheet appearing means the consultation order was created; it stays unpaid.
        waitFor(d, "layout_xiaolu", 2000);
        // The sheet shows the private price with two decimals, matching the ¥129 on the form's
        // button.
        assertEquals("去付款 ¥129.00", text(d, "btn_submit"));
        tap(d, "btn_submit");
        assertEquals("小鹿币余额不足", toast(d, "小鹿币余额不足", 2000));
        // With the balance refused, the user is left on the form, not taken into a room.
        assertTrue(d.top() instanceof WechatFillInfoActivity);
    }

    @Test
    public void photosOfTheFormAreUploadedAndShownInTheConsultationsInfo() throws Exception {
        Device d = openForm("李晓");
        // Both permissions are granted before the add-image tap, as the test answers the picker
        // right after it and handles no permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        tap(d, "btn_addimg");
        d.pump(300);
        // the system picker hands back one picture
        d.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        d.pump(500);
        assertTrue(d.top() instanceof WechatFillInfoActivity);
        RecyclerView photos = d.top().findViewById(R.id.recycler_photo);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(2, photos.getAdapter().getItemCount()); // the picture and the add tile

        d.step("type et_wechat_purpose 简历怎么改");
        d.step("type et_wechat_description 附上简历第一页截图，请老师看看怎么改更好");
        tap(d, "btn_submit");
        // A longer wait than elsewhere, as this submit also sends the attached photo.
        waitFor(d, "layout_xiaolu", 5000);
        // Closing the sheet and going back twice leaves the form and the expert's page for the
        // bottom tabs.
        tap(d, "btn_close");
        d.step("back");
        d.pump(300);
        d.step("back");
        d.pump(300);

        // 已购 · 微咨询: the new order, and its info view with the uploaded picture
        tap(d, "已购");
        d.pump(800);
        tap(d, "微咨询");
        waitFor(d, "简历怎么改", 3000);
        tap(d, "简历怎么改");
        waitFor(d, OrderWechatDetailActivity.class, 2000);
        waitFor(d, "tv_wechat_title", 2000);
        tap(d, "tv_wechat_title");
        waitFor(d, WechatDetailMasterSummaryActivity.class, 2000);
        assertEquals("微咨询信息", text(d, "tv_title_text"));
        assertEquals("简历怎么改", text(d, "tv_wechat_title"));
        assertEquals("附上简历第一页截图，请老师看看怎么改更好", text(d, "tv_wechat_info"));
        RecyclerView images = d.top().findViewById(R.id.recycler_img);
        // The info view counts only the uploaded picture; the add tile of the form does not appear
        // here.
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void aPartyOfAPaidConsultationChatsInTheRoomAndFindsItAgain() throws Exception {
        Device d = openForm("王志远");
        d.step("type et_wechat_purpose 选科咨询");
        d.step("type et_wechat_description 孩子物理一般但想学计算机，该怎么选科呢");
        tap(d, "btn_submit");
        waitFor(d, "layout_xiaolu", 2000);
        // The number shown on the sheet is marked paid, which makes the consultation run from here
        // on.
        Consult.markShownOrderPaid(d);
        tap(d, "btn_close");
        d.step("back");
        d.pump(300);
        d.step("back");
        d.pump(300);

        // his page now offers the running consultation
        PersonalPageTest.openPage(d, "王志远");
        tap(d, "btn_ask");
        // With a running consultation, the 咨询 choice now offers to continue it instead of starting
        // a new one.
        assertEquals("你与王志远老师正在进行微咨询，", text(d, "tv_wechat_doing_bottom_tip"));
        tap(d, "rl_wechat_doing");
        waitFor(d, WechatActivity.class, 2000);
        waitFor(d, "layout_chat", 2000);
        d.pump(800);
        assertEquals("王志远 导师", text(d, "tv_title_text"));
        // A new room has no onlookers yet.
        assertTrue(text(d, "tv_teachertip").endsWith("结束 ·0人围观"));

        d.step("type input 老师好，孩子物理一般");
        tap(d, "btn_send");
        waitFor(d, "老师好，孩子物理一般", 2000);
        // a party's text goes to the chat, not to the onlookers' overlay
        assertEquals(Arrays.asList("老师好，孩子物理一般"), Consult.chat(d));
        TestApp.assertBubbleOnScreen(d.find("老师好，孩子物理一般"));
        assertEquals(0, Rows.texts(d, d.top().findViewById(R.id.list_onlooks), "tv_message").size());
        // The input field is emptied once the message is sent.
        assertEquals("", text(d, "input"));

        // a picture from the gallery, previewed, then sent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        d.pump(500); // the input bar takes no second tap within 500 ms (ClickUtil)
        tap(d, "btn_add");
        d.pump(500);
        tap(d, "btn_image");
        d.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitFor(d, ImagePreviewActivity.class, 2000);
        tap(d, "btn_preview_send");
        waitFor(d, WechatActivity.class, 2000);
        // Sending a picture finishes asynchronously, so the chat is rescanned every 200 ms for up
        // to five seconds until a second bubble appears.
        long end = System.currentTimeMillis() + 5000;
        while (Consult.chat(d).size() < 2 && System.currentTimeMillis() < end) {
            d.pump(200);
        }
        assertEquals(Arrays.asList("老师好，孩子物理一般", "[图片]"), Consult.chat(d));

        // a voice message: 按住说话 held for over a second, then let go
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        d.pump(500);
        tap(d, "btn_voice");
        View talk = d.find("voice_panel");
        // a press the system cancels stops the recording and sends nothing
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        d.pump(300);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 10, 10, 0));
        d.pump(300);
        // After the cancel the button reads 按住说话 again, the sending indicator is hidden and the
        // chat is unchanged.
        assertEquals("按住说话", text(d, "voice_panel"));
        assertEquals(View.GONE, d.top().findViewById(R.id.voice_sending).getVisibility());
        assertEquals(Arrays.asList("老师好，孩子物理一般", "[图片]"), Consult.chat(d));

        down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holding for 1300 ms, just over a second, is what yields the "00:01" duration expected
        // below.
        d.pump(1300);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        end = System.currentTimeMillis() + 5000;
        // As with the picture, the voice bubble is polled for up to five seconds.
        while (Consult.chat(d).size() < 3 && System.currentTimeMillis() < end) {
            d.pump(200);
        }
        assertEquals(Arrays.asList("老师好，孩子物理一般", "[图片]", "[语音 00:01]"), Consult.chat(d));

        // the room again: the history comes from the backend
        d.step("back");
        d.pump(300);
        tap(d, "btn_ask");
        tap(d, "rl_wechat_doing");
        waitFor(d, WechatActivity.class, 2000);
        // The voice bubble's duration view appearing marks that the history has been loaded into
        // the reopened room.
        waitFor(d, "tv_voice_duration_rightvoice", 3000);
        assertEquals(Arrays.asList("老师好，孩子物理一般", "[图片]", "[语音 00:01]"), Consult.chat(d));
    }

    @Test
    public void hisConsultationsListThePublicOnesAndAnUnboughtOneOpensItsDescription() throws Exception {
        Device d = TestApp.startLoggedIn();
        PersonalPageTest.openPage(d, "李晓");
        tap(d, "layout_quickchat");
        waitFor(d, WechatTadeActivity.class, 2000);
        waitFor(d, "tv_wechat_num", 2000);
        d.pump(500);
        assertEquals("李晓", text(d, "tv_teacher_name"));
        assertEquals("¥59", text(d, "tv_teacher_price"));
        assertEquals("96%", text(d, "tv_favorable_rate_num"));
        View list = d.top().findViewById(R.id.xrecyclerview_base);
        List<String> titles = Rows.texts(d, list, "tv_wechat_title");
        // Only one consultation is listed for this expert.
        assertEquals(Arrays.asList("转行做产品经理"), titles);

        // Tapping an unbought consultation opens its description screen, not the room.
        tap(d, Rows.row(d, list, "tv_wechat_title", "转行做产品经理"));
        waitFor(d, WechatDetailActivity.class, 2000);
        waitFor(d, "做了三年测试，想转产品，怎么准备？", 2000);
    }

    @Test
    public void afterTheEndAPartyCanConsultTheExpertAgain() throws Exception {
        // 陈妈妈 asked 王志远 in 复读还是上专科？, which has ended
        Device d = OrderSteps.startAs("13800000002");
        Consult.openSquare(d);
        tap(d, Rows.row(d, d.top().findViewById(R.id.xrecyclerview_base), "tv_wechat_title", "复读还是上专科？"));
        waitFor(d, WechatActivity.class, 2000);
        waitFor(d, "btn_rewechat", 2000);
        d.pump(800);
        // An ended room still shows its whole history.
        assertEquals(Arrays.asList("请问出国留学要提前多久准备？", "建议至少提前一年准备语言考试。"), Consult.chat(d));
        // The chat input is hidden in an ended room; re-consulting is the way to continue.
        assertEquals(View.GONE, d.top().findViewById(R.id.layout_chat).getVisibility());

        tap(d, "btn_rewechat");
        waitFor(d, WechatFillInfoActivity.class, 2000);
        waitFor(d, "王志远", 2000);
        // The new form uses this expert's own price, not the ¥59 seen for the other expert.
        assertEquals("¥99 | 进入微咨询", text(d, "btn_submit"));
    }
}
