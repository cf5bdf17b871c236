/*
 * Drives the profile editor, MineInfoActivity, opened from the logged-in header on 我的. The first
 * test grants camera and storage permissions and answers the camera intent with a small JPEG
 * written to the Uri the app asked for. It then types a name and bio, picks a gender and a
 * province and city, and saves. Finally it checks the 我的 header, the application's stored header
 * URL and a reopened editor. The second test checks that a blank nickname is refused and that
 * backing out with unsaved edits asks before leaving.
 */
package com.lannovia.recordinterest.mine;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.RadioButton;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest.ui.mine.MineInfoActivity;
import com.lannovia.recordinterest.ui.mine.ReplaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.mine.MineTest.startAtMine;
import static com.lannovia.recordinterest.mine.MineTest.text;
import static com.lannovia.recordinterest.order.OrderSteps.tap;
import static com.lannovia.recordinterest.order.OrderSteps.toast;
import static com.lannovia.recordinterest.order.OrderSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile (avatar, nickname, gender, bio, province and city) and reading it back. */
@RunWith(DeviceRunner.class)
public class ProfileTest {

    /** Every field is changed, saved (the avatar uploaded first) and shown again from the backend. */
    @Test
    public void profileEditsAreSavedAndReadBack() throws Exception {
        // Granted before the screen opens, because the avatar step takes a camera photo and writes
        // it to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device d = startAtMine();
        tap(d, "mine_layout_logined");
        waitFor(d, MineInfoActivity.class, 2000);
        // The account is shown masked: for the login phone 13800000006 the middle four digits
        // become stars, giving 138****0006.
        assertEquals("138****0006", text(d, "account_user"));

        // A new avatar from the camera
        tap(d, "header_image");
        waitFor(d, ReplaceActivity.class, 2000);
        tap(d, "replace_btn");
        tap(d, waitFor(d, "changephote_dialog_paizhao", 2000));
        // The camera intent the app sent out carries, in EXTRA_OUTPUT, the Uri where it expects
        // the photo, and the test writes the photo there itself.
        Uri out = d.outsideIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ParcelFileDescriptor file = RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(out, "w");
        try (OutputStream photo = new FileOutputStream(file.getFileDescriptor())) {
            // An 8×8 JPEG is enough to give the app a readable image at that Uri.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // RESULT_OK is sent only after the file is closed, so the app finds a complete photo when
        // it handles the result.
        d.answerOutside(Activity.RESULT_OK, null);
        d.pump(300);
        tap(d, "replace_cancel");
        waitFor(d, MineInfoActivity.class, 2000);

        d.step("type info_name 周同学Z");
        d.step("type info_jianjie 准备强基计划");
        tap(d, "radio_man");
        // Province, then its city
        tap(d, "layout_address");
        waitFor(d, ChooseProvinceActivity.class, 2000);
        tap(d, waitFor(d, "浙江省", 3000));
        tap(d, waitFor(d, "杭州市", 3000));
        waitFor(d, MineInfoActivity.class, 2000);
        // The chosen province and city are shown joined by one space.
        assertEquals("浙江省 杭州市", text(d, "info_address"));

        tap(d, "保存");
        assertEquals("修改成功", toast(d, "修改成功", 5000));
        waitFor(d, MainActivity.class, 2000);
        d.pump(800);
        assertEquals("周同学Z", text(d, "user_name"));
        assertEquals("准备强基计划", text(d, "user_info"));

        // read back: 我的 fetched the user again from the backend
        String header = MyApplication.getInstance().getUserInfo().getUheader();
        // The header URL must start with the backend base and end in .jpg, which shows the photo
        // was uploaded and its address stored; the URL is also the failure message.
        assertTrue(header, header.startsWith(System.getProperty("app.backend")) && header.endsWith(".jpg"));
        tap(d, "mine_layout_logined");
        waitFor(d, MineInfoActivity.class, 2000);
        assertEquals("周同学Z", text(d, "info_name"));
        assertEquals("准备强基计划", text(d, "info_jianjie"));
        assertEquals("浙江省 杭州市", text(d, "info_address"));
        assertTrue(((RadioButton) d.find("radio_man")).isChecked());
    }

    /** An empty nickname is refused; leaving with changes asks whether to save them. */
    @Test
    public void emptyNicknameIsRefusedAndLeavingAsksToSave() throws Exception {
        Device d = startAtMine();
        tap(d, "mine_layout_logined");
        waitFor(d, MineInfoActivity.class, 2000);
        // Only whitespace follows the field name, so the nickname is typed blank and the save must
        // be refused.
        d.step("type info_name  ");
        tap(d, "保存");
        assertEquals("请输入昵称", toast(d, "请输入昵称", 1000));
        d.step("back");
        // The edit from the refused save still counts as unsaved, so back asks first; 返回 then
        // leads to MainActivity.
        assertNotNull(waitFor(d, "是否保存本次修改？", 2000));
        tap(d, "返回");
        waitFor(d, MainActivity.class, 2000);
    }
}
