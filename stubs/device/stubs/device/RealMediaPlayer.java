/*
 * Host setting, part of the device stand-in: Robolectric's MediaPlayer plays only media that a test
 * has described to it and refuses every other source. On a phone the player reads the source it is
 * given. This shadow does the same before handing over to Robolectric's player: a URL is fetched (as
 * a phone streams it), a file path or descriptor is read; the length comes from a WAV header, from
 * the ADTS frames of AAC or from the bit rate of the first MPEG audio frame (otherwise it is unknown,
 * -1). A source that can't be read fails with an IOException, as on a phone. Named in
 * src/test/resources/robolectric.properties.
 */
package stubs.device;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Implements(MediaPlayer.class)
public class RealMediaPlayer extends ShadowMediaPlayer {

    /** kbit/s of MPEG-1 Layer III by the header's bit rate index */
    private static final int[] MP3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    /** Hz of AAC in ADTS frames by the header's sampling frequency index */
    private static final int[] ADTS_HZ = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000,
            11025, 8000, 7350, 0, 0, 0};

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        DataSource source = DataSource.toDataSource(path);
        if (getMediaInfo(source) == null) {
            learn(source, fetch(path));
        }
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        DataSource source = DataSource.toDataSource(fd, offset, length);
        if (getMediaInfo(source) == null) {
            byte[] bytes;
            try {
                bytes = readAll(new FileInputStream(fd));
            } catch (IOException e) {
                bytes = null;
            }
            learn(source, bytes);
        }
        super.setDataSource(fd, offset, length);
    }

    private static void learn(DataSource source, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            addException(source, new IOException("cannot read " + source));
        } else {
            addMediaInfo(source, new MediaInfo(lengthMs(bytes), 0));
        }
    }

    private static byte[] fetch(String path) {
        if (!path.contains("://")) {
            // a file path, which a phone's player opens as it is
            try (InputStream in = new FileInputStream(path)) {
                return readAll(in);
            } catch (IOException e) {
                return null;
            }
        }
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(path).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            return c.getResponseCode() == HttpURLConnection.HTTP_OK ? readAll(c.getInputStream()) : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int lengthMs(byte[] b) {
        if (b.length > 44 && "RIFF".equals(new String(b, 0, 4)) && "WAVE".equals(new String(b, 8, 4))) {
            long byteRate = 0;
            for (int i = 12; i + 8 <= b.length; ) {
                String id = new String(b, i, 4);
                long size = le(b, i + 4);
                if ("fmt ".equals(id) && i + 16 <= b.length) {
                    byteRate = le(b, i + 16);
                } else if ("data".equals(id) && byteRate > 0) {
                    return (int) (size * 1000 / byteRate);
                }
                i += 8 + (int) size;
            }
            return -1;
        }
        if (b.length >= 7 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xF6) == 0xF0) {
            // AAC in ADTS frames (what a voice recorder writes): 1024 samples a frame
            int hz = ADTS_HZ[(b[2] >> 2) & 0x0F];
            long frames = 0;
            for (int i = 0; i + 7 <= b.length; frames++) {
                int length = ((b[i + 3] & 0x03) << 11) | ((b[i + 4] & 0xFF) << 3) | ((b[i + 5] & 0xFF) >> 5);
                if (length < 7) {
                    break;
                }
                i += length;
            }
            return hz == 0 ? -1 : (int) (frames * 1024 * 1000 / hz);
        }
        for (int i = 0; i + 4 <= b.length; i++) {
            // MPEG-1 Layer III frame sync
            if ((b[i] & 0xFF) == 0xFF && (b[i + 1] & 0xFE) == 0xFA) {
                int kbps = MP3_KBPS[(b[i + 2] >> 4) & 0x0F];
                return kbps == 0 ? -1 : (int) ((long) (b.length - i) * 8 / kbps);
            }
        }
        return -1;
    }

    private static long le(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }
}
