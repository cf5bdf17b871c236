/*
 * Checks the voice-answer player bar on the home page. A free answer starts playing with its
 * teacher's name and total time shown, the play button switches between the pause and play icons,
 * and close removes the bar. icon reads which drawable resource the button's image was created
 * from, and that is how playing (zanting_white) is told apart from paused (bofang_white).
 */
package com.lannovia.recordinterest.start;

import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.device.Device;
import stubs.device.DeviceRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The voice-answer player bar of the VideoActivity screens (here MainActivity's home page). */
@RunWith(DeviceRunner.class)
public class VoiceBarTest {

    private static int icon(Device device) {
        return shadowOf(((ImageView) device.find("btn_play")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerBarPlaysPausesAndCloses() throws Exception {
        // the phone can play the answers' audio (a minute long)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Device device = TestApp.startAtHome();
        PaySheetTest.playAnswerOf(device, "李晓"); // a free answer
        device.pump(800);
        assertEquals("李晓", ((TextView) device.find("tv_teacher_name")).getText().toString());
        assertEquals("01:00", ((TextView) device.find("tv_time_total")).getText().toString());
        assertEquals(R.drawable.zanting_white, icon(device)); // playing
        device.step("tap btn_play");
        assertEquals(R.drawable.bofang_white, icon(device)); // paused
        // Over a second passes while paused, and then the same button resumes playback.
        device.pump(1100);
        device.step("tap btn_play");
        assertEquals(R.drawable.zanting_white, icon(device));
        device.step("tap btn_close");
        device.pump(200);
        assertNull(device.find("tv_teacher_name"));
    }
}
