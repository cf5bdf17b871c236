/*
 * Drives the ask screen through a simulated Device, using textual steps such as "tap" and "type"
 * followed by timed pumps, then checks views, toasts and rows in the backend store. Most tests
 * start from openAsk, and several chain picker round trips that must come back to the same
 * AskActivity instance, which chooseType checks by identity. PhoneMedia and picture() together act
 * as the phone's gallery: picture writes a PNG to external storage and maps a content Uri to its
 * path in a static map, and the provider answers queries for that Uri from the map. The submit
 * button's price is asserted after each change, so the tests trace how the teacher, visibility and
 * urgency multiply it.
 */
package com.lannovia.recordinterest.question;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.tutor.PersonalPageTest;
import com.lannovia.recordinterest.ui.answer.QuestionActivityV2;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.ask.QuestionTypeActivity;
import com.lannovia.recordinterest.ui.ask.QuestionTypeActivity2;
import com.lannovia.recordinterest.ui.search.SearchTeacherActivity;
import com.lannovia.recordinterest.ui.teacher.TeacherActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.device.Device;
import stubs.server.BackendServer;
import stubs.server.Store;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question: type, text, photos, teacher, urgency, visibility, the notice; submit and pay. */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AskTest {

    /** Logged in, from 问答's 我要提问. */
    private static Device openAsk() throws Exception {
        // The pumps after each navigation tap give the asynchronous screen loads time to finish
        // before the next lookup.
        Device d = TestApp.startLoggedIn();
        d.step("tap 首页");
        d.step("tap btn_answer");
        d.pump(1200);
        d.step("tap btn_ask");
        d.pump(1000);
        // Every helper below assumes the top activity is the ask screen, so this fails early if
        // the route changed.
        assertTrue(d.top() instanceof AskActivity);
        return d;
    }

    /** A tap on the ask screen, then the pause its double-tap guard needs. */
    private static void tap(Device d, String what) throws Exception {
        d.step("tap " + what);
        // Each tap through this helper is followed by 600 ms, so two helper taps on different
        // views are 600 ms apart; repeating the same view needs a longer wait, as the submit flow
        // shows.
        d.pump(600);
    }

    /** 问题分类: level one, then level two; the picker returns to the same ask screen. */
    private static void chooseType(Device d, String first, String second) throws Exception {
        // The ask activity is captured so the final identity check proves both pickers finished
        // and handed control back to it, rather than a new AskActivity being started.
        Activity ask = d.top();
        tap(d, "btn_choose_type");
        d.pump(400);
        assertTrue(d.top() instanceof QuestionTypeActivity);
        tap(d, first);
        d.pump(400);
        assertTrue(d.top() instanceof QuestionTypeActivity2);
        tap(d, second);
        d.pump(400);
        assertTrue(d.top() == ask);
    }

    private static String text(Device d, String id) {
        // The cast assumes the id resolves to a TextView; if find returns null, getText throws a
        // NullPointerException instead of failing an assertion.
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void askWithTypePhotosAndTeacherCreatesTheQuestionAndOpensThePaySheet() throws Exception {
        // the phone's owner allowed storage access when the app asked at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
        Device d = openAsk();
        chooseType(d, "升学规划", "高考志愿");
        assertEquals("高考志愿", text(d, "tv_type"));
        d.step("type et_question 孩子想学医，现在该怎么选科？");

        // three photos from the system picker
        for (int i = 1; i <= 3; i++) {
            // For i = 1..3 this taps img_question_1, _2 and _3, picks the album option, and
            // answers the outside picker with RESULT_OK and the Uri for photoN.png.
            tap(d, "img_question_" + i);
            tap(d, "changephote_dialog_xiangce");
            d.answerOutside(Activity.RESULT_OK, new Intent().setData(picture(i)));
            d.pump(300);
            // The delete badge becoming visible is the sign that the screen accepted and displayed
            // the picked photo.
            assertEquals("del_img" + i, View.VISIBLE, d.find("del_img" + i).getVisibility());
        }

        // the teacher, from the teacher list
        tap(d, "btn_choose_teacher");
        d.pump(900);
        assertTrue(d.top() instanceof TeacherActivityV2);
        tap(d, "王志远");
        d.pump(1000);
        assertTrue(d.top() instanceof AskActivity);
        assertTrue(text(d, "tv_title").contains("王志远"));
        // the sheet lists teachers of the type to leave out; one is ticked
        List<String> others = TestApp.texts(d.topWindow(), "tv_teachername");
        assertTrue(others.size() > 0);
        String left = others.get(0);
        d.step("tap " + left);
        tap(d, "btn_sure");
        assertEquals("王志远", text(d, "tv_teachernamesub"));
        assertEquals("¥20 | 立即提问", text(d, "btn_submit"));

        tap(d, "btn_submit");
        // This polls for up to 30 × 100 ms = 3 s and stops as soon as the pay sheet's price view
        // exists, because the three photo uploads and the question request finish asynchronously.
        for (int i = 0; i < 30 && d.find("tv_price") == null; i++) {
            d.pump(100); // three uploads, then the question
        }
        // the pay sheet for the new question's order; paying is refused
        assertEquals("支付金额 ¥20", text(d, "tv_price"));
        // The backend store is looked up by the port of the URI in the app.backend system
        // property, so the test reads the same data the app wrote.
        Store store = BackendServer.storeOf(URI.create(System.getProperty("app.backend")).getPort());
        List<Map<String, Object>> asked = store.table("questions");
        String leftUid = null;
        // This maps the ticked nickname to its uid; if several users share the nickname, the last
        // one wins, and if none matches, leftUid stays null.
        for (Map<String, Object> user : store.table("users")) {
            if (left.equals(user.get("unickname"))) {
                leftUid = String.valueOf(user.get("uid"));
            }
        }
        // The newest question is the last row of the table, and its uids must be exactly the one
        // teacher ticked on the sheet.
        assertEquals(Arrays.asList(leftUid), asked.get(asked.size() - 1).get("uids"));
        d.pump(500); // the sheet's button has the id of the one just tapped (taps within a second are dropped)
        d.step("tap btn_submit");
        d.pump(800);
        assertEquals("小鹿币余额不足", ShadowToast.getTextOfLatestToast());
        d.step("tap btn_close");
        d.pump(300);

        // the question waits for payment in my question orders
        d.step("tap iv_back");
        // 1100 ms is more than the one-second window, so the second tap on the same iv_back view
        // is not dropped.
        d.pump(1100);
        d.step("tap iv_back");
        d.pump(400);
        assertTrue(d.top() instanceof MainActivity);
        d.step("tap 已购");
        d.pump(1500);
        View row = d.find("孩子想学医，现在该怎么选科？");
        // Climbing to the RecyclerView's direct child gives the whole order row, so the status and
        // image lookups stay inside this question's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("待支付", ((TextView) TestApp.view(row, "tv_order_type")).getText().toString());
        // its three photos, uploaded to the backend
        assertEquals(3, TestApp.views(row, "iv_image").size());
    }

    @Test
    public void submitChecksTypeTextAndTeacherAndPricesVisibilityAndUrgency() throws Exception {
        Device d = openAsk();
        // the backend's price of a question to no teacher in particular
        assertEquals("¥10 | 立即提问", text(d, "btn_submit"));
        tap(d, "btn_submit");
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        chooseType(d, "职业发展", "求职面试");
        tap(d, "btn_submit");
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        d.step("type et_question 简历要写兴趣爱好吗？");
        // The counter shows 10/200 because 简历要写兴趣爱好吗？ has ten characters, punctuation included,
        // against a 200-character limit.
        assertEquals("10/200", text(d, "tv_textcount"));

        // private costs five times as much and needs a teacher
        tap(d, "radio_private");
        // Private: ¥10 × 5 = ¥50.
        assertEquals("¥50 | 立即提问", text(d, "btn_submit"));
        tap(d, "btn_submit");
        assertEquals("请选择导师", ShadowToast.getTextOfLatestToast());

        // urgent: its rules, and five times again
        tap(d, "img_urgent");
        assertTrue(text(d, "tv_text").startsWith("1.加急功能仅在早上9:00~下午6:00之间开放"));
        tap(d, "btn_iknow");
        // Urgent on top of private: ¥50 × 5 = ¥250.
        assertEquals("¥250 | 立即提问", text(d, "btn_submit"));
        // Turning urgency off and switching back to public returns the price to ¥10, so neither
        // multiplier remains once its option is cleared.
        tap(d, "img_urgent");
        tap(d, "radio_public");
        assertEquals("¥10 | 立即提问", text(d, "btn_submit"));
    }

    @Test
    public void aTeacherWithoutUrgentModeOffersToDropUrgency() throws Exception {
        Device d = openAsk();
        chooseType(d, "职业发展", "求职面试");
        d.step("type et_question 三年测试经验能转产品吗？");
        tap(d, "btn_choose_teacher");
        d.pump(900);
        tap(d, "职业发展");
        d.pump(900);
        tap(d, "李晓");
        d.pump(400);
        tap(d, "btn_sure");
        // This teacher's own price is ¥30; making the question urgent gives ¥30 × 5 = ¥150.
        assertEquals("¥30 | 立即提问", text(d, "btn_submit"));
        tap(d, "img_urgent");
        tap(d, "btn_iknow");
        assertEquals("¥150 | 立即提问", text(d, "btn_submit"));

        tap(d, "btn_submit");
        // The dialog's message view is found by its leading text and then read in full to check
        // the teacher's name inside it.
        assertEquals("抱歉！你指定的 李晓 导师目前不支持加急模式", ((TextView) d.find("抱歉！")).getText().toString());
        tap(d, "不加急了");
        // Declining urgency removes only the urgency multiplier and leaves the user on the ask
        // screen.
        assertEquals("¥30 | 立即提问", text(d, "btn_submit"));
        assertTrue(d.top() instanceof AskActivity);
    }

    @Test
    public void aTeacherFromHisPageIsClearedByATapOnHisName() throws Exception {
        Device d = TestApp.startLoggedIn();
        // Entering from the teacher's personal page preselects him, which is why the price starts
        // at his ¥30.
        PersonalPageTest.openPage(d, "李晓");
        d.step("tap btn_ask");
        d.pump(300);
        d.step("tap rl_ask");
        d.pump(1000);
        assertTrue(d.top() instanceof AskActivity);
        assertEquals("¥30 | 立即提问", text(d, "btn_submit"));

        // cleared, the question goes to no teacher in particular, at the backend's price
        tap(d, "tv_teachernamesub");
        // A tap on the name removes the name view itself, not just its text, and the price falls
        // back to the base ¥10.
        assertNull(d.find("tv_teachernamesub"));
        assertEquals("¥10 | 立即提问", text(d, "btn_submit"));
        assertTrue(d.top() instanceof AskActivity);
    }

    @Test
    public void typePickerListsTheSecondLevelOfTheChosenType() throws Exception {
        Device d = openAsk();
        Activity ask = d.top();
        tap(d, "btn_choose_type");
        d.pump(400);
        // The first-level types appear in the backend's order.
        assertEquals(Arrays.asList("升学规划", "职业发展", "心理成长"), TestApp.texts(d.topWindow(), "tag_text"));
        tap(d, "职业发展");
        d.pump(400);
        assertEquals(Arrays.asList("求职面试", "职场晋升"), TestApp.texts(d.topWindow(), "tag_text"));
        tap(d, "职场晋升");
        d.pump(400);
        // back on the same ask screen, both picker screens closed
        assertTrue(d.top() == ask);
        assertEquals("职场晋升", text(d, "tv_type"));
        d.step("tap iv_back");
        d.pump(400);
        // Back from the ask screen lands on the Q&A list, which shows that neither picker screen
        // was left on the stack.
        assertTrue(d.top() instanceof QuestionActivityV2);
    }

    @Test
    public void teacherPickerListsTeachersByTypeAndFindsOneBySearch() throws Exception {
        Device d = openAsk();
        tap(d, "btn_choose_teacher");
        d.pump(900);
        assertTrue(d.top() instanceof TeacherActivityV2);
        tap(d, "心理成长");
        d.pump(900);
        // Only the ViewPager's current page is searched, so the names belong to the 心理成长 list and
        // not to another page.
        View page = TestApp.page((ViewPager) d.top().findViewById(R.id.viewpager_layout));
        assertEquals(Arrays.asList("张静"), TestApp.texts(page, "tv_teacher_name"));

        // search replaces the list
        tap(d, "title_right_img");
        d.pump(400);
        assertTrue(d.top() instanceof SearchTeacherActivity);
        d.step("type edittext_found 张静");
        tap(d, "search_img");
        d.pump(900);
        // Tapping the found teacher's row returns straight to the ask screen, where the sheet's
        // btn_sure confirms the choice at her ¥15 price.
        tap(d, "国家二级心理咨询师");
        d.pump(400);
        assertTrue(d.top() instanceof AskActivity);
        tap(d, "btn_sure");
        assertEquals("张静", text(d, "tv_teachernamesub"));
        assertEquals("¥15 | 立即提问", text(d, "btn_submit"));
    }

    @Test
    public void noticeDialogListsTheRulesAndClosesOnlyByItsButton() throws Exception {
        Device d = openAsk();
        tap(d, "提问须知");
        // The notice lists four rule lines; text() reads the first matching view.
        assertEquals(4, TestApp.views(d.topWindow(), "tv_text").size());
        assertTrue(text(d, "tv_text").startsWith("1、其他人可以在问答或专家圈中看到你的公开提问"));
        // Back does not dismiss the notice; its confirm button is still present afterwards.
        d.step("back");
        d.pump(300);
        assertNotNull(d.find("btn_sure"));
        tap(d, "btn_sure");
        assertTrue(d.find("tv_text") == null);
        assertTrue(d.top() instanceof AskActivity);
    }

    /** The phone's media store: the content Uri of each picture and its file. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * The map is keyed by content Uri with a file path as the value; it is static so picture()
         * can fill it without a reference to the provider instance.
         */
        static final Map<Uri, String> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the single DATA column; an unknown Uri gives a cursor with zero rows,
            // not null.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (files.containsKey(uri)) {
                c.addRow(new Object[]{files.get(uri)});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a PNG, matching the files picture() writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update do nothing: the provider only serves reads.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A small image in the phone's storage, offered by the media store under a content Uri. */
    private static Uri picture(int n) throws Exception {
        // Photo n is written to DCIM/photoN.png under external storage, and the parent folder is
        // created first in case it does not exist.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + n + ".png");
        file.getParentFile().mkdirs();
        // The width is 40 + n, so the three images are 41, 42 and 43 pixels wide by 30 high, and
        // one pixel at (n, n) is set, so each file differs.
        BufferedImage img = new BufferedImage(40 + n, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(n, n, 0xE36B61);
        ImageIO.write(img, "png", file);
        // The media ids are 900 + n, giving 901, 902 and 903 for the three photos.
        Uri uri = Uri.parse("content://media/external/images/media/" + (900 + n));
        PhoneMedia.files.put(uri, file.getAbsolutePath());
        return uri;
    }
}
