/*
 * Drives the circle's group chat on a test device: it sends a held voice clip, a gallery photo and
 * a recorded video, and opens a tutor's page from the chat. Each test that needs the microphone,
 * camera or storage grants those permissions first. It then enters the chat through enterChat,
 * which closes the notice and lets queued work run. Every later step is followed by pump or later,
 * so that UI and network callbacks finish before the asserts read the screen. The voice test
 * compares the played file byte for byte with the recorded one, and the video test reads the
 * newest message back from the IM conversation.
 */
package com.lannovia.recordinterest.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.TestApp;
import com.lannovia.recordinterest.ui.chat.ImagePreviewActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.widget.RoundRectImageView;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideoElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static com.lannovia.recordinterest.chat.CircleChat.last;
import static com.lannovia.recordinterest.chat.CircleChat.later;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A held voice, a photo and a short video sent into the circle's group chat,
 * and what a tap on a message opens. The microphone and camera are device parts: the device
 * stand-in's recorder (stubs.device.QuietMicrophone) writes what a quiet room sounds like; what the
 * app does with the recorded file runs for real.
 */
@RunWith(DeviceRunner.class)
public class GroupChatMediaTest {

    /**
     * Adds the permissions to the Robolectric shadow of the application, so the app's later
     * permission checks report them as granted; the tests call it before entering the chat.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Builds one touch event at (10, 10) in the view's coordinates, with down time and event time
     * both set to now, and dispatches it straight to the view; recycle hands the obtained event
     * back to the pool once dispatch returns.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Presses the voice panel, lets ms of device time pass with the finger still down, then lifts
     * it. The tests hold 2100 ms to get a clip shown as 00:02 and 300 ms to get the too-short
     * toast.
     */
    private static void holdVoice(Device d, long ms) throws Exception {
        View panel = d.find("voice_panel");
        touch(panel, MotionEvent.ACTION_DOWN);
        d.pump(ms);
        touch(panel, MotionEvent.ACTION_UP);
    }

    /**
     * Each test starts here: the circle's group chat is entered, the group notice is dismissed
     * with tv_iknow, and later lets posted work settle so the input bar is ready for the first
     * tap.
     */
    private static Device enterChat() throws Exception {
        Device d = CircleChat.enter();
        d.step("tap tv_iknow");
        later(d);
        return d;
    }

    /** Voice: held 2 s, the recording is uploaded, sent, shown; a tap downloads and plays it. */
    @Test
    public void heldVoiceIsUploadedSentAndPlaysBack() throws Exception {
        // Both permissions are granted before the chat opens because the voice button is tapped
        // right after entering.
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device d = enterChat();
        d.step("tap btn_voice");
        later(d);
        // Holding 2100 ms, a little over two seconds, is what the duration label read below
        // expects to show as 00:02.
        holdVoice(d, 2100);
        // Gives the upload and the send 2500 ms of device time before the last right-side voice
        // bubble is read.
        d.pump(2500);
        TextView duration = (TextView) last(d, "tv_voice_duration_rightvoice");
        assertEquals("00:02", duration.getText().toString());
        // The first child of the last rightMessage container is the bubble itself, and it must lie
        // within the screen, not merely exist in the view tree.
        TestApp.assertBubbleOnScreen(((ViewGroup) last(d, "rightMessage")).getChildAt(0));

        // Exactly one file starting with voice_ in the app's cache directory means one recording
        // was kept; its bytes are compared with the played copy at the end.
        File[] recorded = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith("voice_"));
        assertEquals(1, recorded.length);

        final List<MediaPlayer> players = new ArrayList<>();
        // From here on the create listener collects each MediaPlayer the app builds, so the count
        // after the tap shows how many players the click started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        View bubble = duration;
        // The duration label itself need not be clickable, so the walk climbs the parents until
        // the first ancestor that has a click listener, the view the tap handler is on.
        while (!bubble.hasOnClickListeners()) {
            bubble = (View) bubble.getParent();
        }
        later(d);
        bubble.performClick();
        // 1500 ms covers the download and the start of playback; exactly one player, and that one
        // playing, shows that a single tap started a single playback.
        d.pump(1500);
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        // what plays is the downloaded copy of the upload: the recording
        File[] downloaded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download").listFiles();
        // One file in cache/download whose bytes equal the recording shows that the upload and
        // download round trip left the audio unchanged.
        assertEquals(1, downloaded.length);
        assertArrayEquals(Files.readAllBytes(recorded[0].toPath()), Files.readAllBytes(downloaded[0].toPath()));
    }

    /** A voice released at once is too short: nothing is uploaded or sent. */
    @Test
    public void tooShortVoiceIsNotSent() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device d = enterChat();
        d.step("tap btn_voice");
        later(d);
        // 300 ms, far below the two seconds of the previous test, must bring the 说话时间太短 toast
        // instead of a message.
        holdVoice(d, 300);
        d.pump(1500);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        // A null from last means there is no right-side voice bubble at all, so nothing was sent,
        // not just hidden.
        assertNull(last(d, "tv_voice_duration_rightvoice"));
    }

    /** Image: a picture from the gallery is previewed, uploaded, sent; a tap opens the browser. */
    @Test
    public void galleryPhotoIsPreviewedUploadedAndOpens() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "gallery.png");
        // A solid blue 40×30 PNG is written before the chat opens; this size lets the bubble's
        // drawable be told apart from a placeholder by its intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Device d = enterChat();
        d.step("tap btn_add");
        later(d);
        d.step("tap btn_image");
        d.pump(300);
        // The image button leaves the app with ACTION_GET_CONTENT, and answerOutside returns
        // RESULT_OK with the photo's file Uri, as a gallery app would.
        assertEquals(Intent.ACTION_GET_CONTENT, d.outsideIntent().getAction());
        d.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        d.pump(500);
        // The picked picture goes first to ImagePreviewActivity, and only its send button uploads
        // it.
        assertTrue(d.top() instanceof ImagePreviewActivity);
        later(d);
        d.step("tap btn_preview_send");
        // 3000 ms covers the upload and the send before the last right-side message is read.
        d.pump(3000);
        View image = ((ViewGroup) last(d, "rightMessage")).getChildAt(0);
        // An image message's first child is a RoundRectImageView rather than a text bubble.
        assertTrue(image instanceof RoundRectImageView);
        TestApp.assertBubbleOnScreen(image);
        // the bubble shows the uploaded picture, loaded back from the upload's address
        Drawable shown = ((RoundRectImageView) image).getDrawable();
        // Polls up to 50 times, 100 ms apart, for at most 5 s of device time, until the drawable
        // reports the photo's 40-pixel width; if it never does, the asserts below fail.
        for (int i = 0; i < 50 && shown.getIntrinsicWidth() != 40; i++) {
            d.pump(100); // the placeholder stays until the download ends, later on a busy machine
            shown = ((RoundRectImageView) image).getDrawable();
        }
        // 40 by 30 matches the bitmap written above, so the drawable is the picture and not a
        // placeholder.
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(30, shown.getIntrinsicHeight());
        // The chat's top window is kept so the test can check that tapping the image brings up a
        // different window.
        View chat = d.topWindow();
        later(d);
        image.performClick();
        d.pump(500);
        // A new top window that holds a ViewPager is how the image browser is recognised.
        assertNotSame(chat, d.topWindow());
        assertNotNull(findPager(d.topWindow()));
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order, and returns
     * the first ViewPager found, or null when the subtree has none.
     */
    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The video dialog records with the camera and the clip is sent into the IM group. */
    @Test
    public void recordedVideoIsSentIntoTheGroup() throws Exception {
        // Camera and microphone are granted, and Robolectric is given one back-facing camera at id
        // 0 with a QUALITY_LOW camcorder profile for it, so the video dialog has a camera and a
        // profile to record with.
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW, 2, 2, 64000, 15, 176, 144,
                        3, 12200, 8000, 1));
        Device d = enterChat();
        d.step("tap btn_add");
        later(d);
        d.step("tap btn_video");
        later(d);
        // The first tap starts recording; the button text turning to 停止并发送 shows the dialog is
        // recording and that the next tap stops and sends.
        d.step("tap btn_video_record");
        d.pump(300);
        assertEquals("停止并发送", ((TextView) d.find("btn_video_record")).getText().toString());
        // About 1.1 s of recording passes before the second tap stops it.
        d.pump(1100);
        d.step("tap btn_video_record");
        d.pump(500);
        // The button gone from the tree means the video dialog closed after sending.
        assertNull(d.find("btn_video_record"));
        // the group's IM conversation now ends with the clip
        final List<TIMMessage> newest = new ArrayList<>();
        // Asks the group's IM conversation for one message, with no earlier message given as a
        // starting point.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "g101").getMessage(1, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        // onSuccess fills the list the asserts read; if onError runs instead, the
                        // list stays empty and get(0) below throws, failing the test.
                        newest.addAll(msgs);
                    }
                });
        // 100 ms of device time lets the callback run before the list is read.
        d.pump(100);
        // The first element of the newest message must be a video whose non-empty file starts with
        // video_, which ties the message to the clip just recorded.
        assertEquals(TIMElemType.Video, newest.get(0).getElement(0).getType());
        File clip = new File(((TIMVideoElem) newest.get(0).getElement(0)).getVideoPath());
        assertTrue(clip.getName().startsWith("video_"));
        assertTrue(clip.length() > 0);
    }

    /** Tutor: a tutor's avatar above the chat opens the tutor's page. */
    @Test
    public void tutorAvatarOpensTutorPage() throws Exception {
        Device d = enterChat();
        // img_header1 is the first tutor avatar above the chat; tapping it must open
        // PersonalPageActivityV3 carrying the uid extra 101.
        d.step("tap img_header1");
        d.pump(800);
        assertTrue(d.top() instanceof PersonalPageActivityV3);
        assertEquals("101", d.top().getIntent().getStringExtra("uid"));
    }
}
