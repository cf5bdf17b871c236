/*
 * Drives an avatar change through the camera and checks that the photo taken reaches the profile
 * header. The test grants the permissions, then walks from the 我的 tab through the info screen and
 * the replace screen to the 拍照 option. It then does the camera app's part: it reads the output Uri
 * from the intent sent outside the app, writes a small JPEG there through the content resolver,
 * and answers RESULT_OK. The file has to be written before the answer is delivered, because the
 * header's bitmap is only checked after the return.
 */
package com.lannovia.recordinterest.start;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.mine.MineInfoActivity;
import com.lannovia.recordinterest.ui.mine.ReplaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a photo with the camera, through the app's FileProvider. */
@RunWith(DeviceRunner.class)
public class PhotoPickTest {

    @Test
    public void avatarPhotoFromTheCameraComesBackToTheProfile() throws Exception {
        // the phone's owner allowed the camera and storage, where the photo is written
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device device = TestApp.startLoggedIn();
        device.step("tap 我的");
        device.pump(800);
        device.step("tap mine_layout_logined");
        device.pump(1000);
        assertTrue(device.top() instanceof MineInfoActivity);
        device.step("tap header_image");
        device.pump(500);
        assertTrue(device.top() instanceof ReplaceActivity);
        device.step("tap replace_btn");
        device.pump(300);
        device.step("tap changephote_dialog_paizhao"); // 拍照
        device.pump(300);

        // the camera app writes its photo where the app's FileProvider points it
        Uri out = device.outsideIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content scheme with this authority shows that the camera is handed a FileProvider Uri,
        // not a bare file path.
        assertEquals("content", out.getScheme());
        assertEquals("com.lannovia.recordinterest.FileProvider", out.getAuthority());
        // Opening the Uri for writing through the app's own resolver does what the camera app
        // would do: the 8x8 bitmap, compressed at quality 90, becomes the file the app reads back.
        ParcelFileDescriptor file = RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(out, "w");
        try (OutputStream photo = new FileOutputStream(file.getFileDescriptor())) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The null data intent matches a camera that wrote to EXTRA_OUTPUT, so the app has to find
        // the photo at the Uri it chose and not in the result.
        device.answerOutside(Activity.RESULT_OK, null);
        device.pump(300);
        device.step("tap replace_cancel"); // back with the picked photo
        device.pump(500);
        assertTrue(device.top() instanceof MineInfoActivity);
        ImageView header = (ImageView) device.find("header_image");
        // A BitmapDrawable holding a non-null bitmap shows that a decoded image reached the
        // header.
        assertTrue(header.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) header.getDrawable()).getBitmap() != null);
    }
}
