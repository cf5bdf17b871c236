/*
 * Host setting, part of the device stand-in: Robolectric's MediaRecorder keeps its settings but
 * writes no file. On a phone the recorder writes what the microphone hears to its output file; the
 * host has no microphone, so this one records a quiet room: on stop() it writes AAC frames of
 * silence (ADTS, 44.1 kHz, stereo, 1024 samples a frame) for the time between start() and stop()
 * to the output path. Named in src/test/resources/robolectric.properties.
 */
package stubs.device;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class QuietMicrophone extends ShadowMediaRecorder {

    /** One AAC-LC raw data block of silence for a stereo channel pair. */
    private static final byte[] SILENCE = {0x21, 0x00, 0x49, (byte) 0x90, 0x02, 0x19, 0x00, 0x23, (byte) 0x80};
    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLE_RATE_INDEX = 4; // 44100 in the ADTS table
    private static final int CHANNELS = 2;

    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        String path = getOutputPath();
        if (path == null) {
            return;
        }
        long frames = (System.currentTimeMillis() - started) * SAMPLE_RATE / 1024 / 1000;
        int length = 7 + SILENCE.length;
        byte[] header = {
                (byte) 0xFF, (byte) 0xF1, // sync word, MPEG-4, no CRC
                (byte) ((1 << 6) | (SAMPLE_RATE_INDEX << 2) | (CHANNELS >> 2)), // AAC LC
                (byte) (((CHANNELS & 3) << 6) | (length >> 11)),
                (byte) ((length >> 3) & 0xFF),
                (byte) (((length & 7) << 5) | 0x1F), // buffer fullness 0x7FF (variable rate)
                (byte) 0xFC};
        try (FileOutputStream out = new FileOutputStream(path)) {
            for (long i = 0; i < frames; i++) {
                out.write(header);
                out.write(SILENCE);
            }
        } catch (IOException e) {
            throw new RuntimeException("stop failed: " + e.getMessage());
        }
    }
}
