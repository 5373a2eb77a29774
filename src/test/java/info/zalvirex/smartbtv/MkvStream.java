/*
 * Builds the file in memory from nested EBML elements: a header element, then a segment holding an
 * info element, the tracks and one cluster per second. Everything is built bottom-up with cat and
 * element so each size is known before it is written, and every integer takes 8 big-endian bytes.
 */
package info.zalvirex.smartbtv;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A Matroska file of the given length for the player: an H.264 1440x1080 (4:3) video track (25 blocks a
 * second), DTS English and AC-3 German audio, and English and Russian text subtitles with a line
 * every 2 s ("Line N" / "Строка N"), one cluster a second.
 */
final class MkvStream {
    static byte[] of(int seconds) {
        ByteArrayOutputStream tracks = new ByteArrayOutputStream();
        tracks.writeBytes(element(0xAE, track(1, 1, "V_MPEG4/ISO/AVC", "und", element(0xE0, cat(uint(0xB0, 1440), uint(0xBA, 1080))))));
        tracks.writeBytes(element(0xAE, track(2, 2, "A_DTS", "eng", element(0xE1, cat(uint(0x9F, 6), element(0xB5, longBytes(Double.doubleToLongBits(48000.0))))))));
        tracks.writeBytes(element(0xAE, track(3, 2, "A_AC3", "deu", element(0xE1, cat(uint(0x9F, 2), element(0xB5, longBytes(Double.doubleToLongBits(48000.0))))))));
        tracks.writeBytes(element(0xAE, track(4, 0x11, "S_TEXT/UTF8", "eng", new byte[0])));
        tracks.writeBytes(element(0xAE, track(5, 0x11, "S_TEXT/UTF8", "rus", new byte[0])));
        ByteArrayOutputStream segment = new ByteArrayOutputStream();
        // The second value is seconds times 1000 written as the bits of a double, 10000.0 for ten
        // seconds.
        segment.writeBytes(element(0x1549A966, cat(uint(0x2AD7B1, 1_000_000), element(0x4489, longBytes(Double.doubleToLongBits(seconds * 1000.0))))));
        segment.writeBytes(element(0x1654AE6B, tracks.toByteArray()));
        for (int second = 0; second < seconds; second++) {
            ByteArrayOutputStream cluster = new ByteArrayOutputStream();
            // Each cluster's time is second * 1000, so its block times count from the start of
            // that second.
            cluster.writeBytes(uint(0xE7, second * 1000L));
            for (int frame = 0; frame < 25; frame++) {
                // 25 video blocks 40 ms apart fill the second: 0, 40, up to 960.
                cluster.writeBytes(element(0xA3, block(1, frame * 40, new byte[200])));
                // Audio goes with frames 0, 8, 16 and 24, giving each audio track four blocks a
                // second.
                if (frame % 8 == 0) {
                    cluster.writeBytes(element(0xA3, block(2, frame * 40, new byte[100])));
                    cluster.writeBytes(element(0xA3, block(3, frame * 40, new byte[100])));
                }
            }
            if (second % 2 == 0) {
                int line = second / 2 + 1;
                cluster.writeBytes(element(0xA0, cat(element(0xA1, block(4, 0, ("Line " + line).getBytes(StandardCharsets.UTF_8))), uint(0x9B, 1500))));
                cluster.writeBytes(element(0xA0, cat(element(0xA1, block(5, 0, ("Строка " + line).getBytes(StandardCharsets.UTF_8))), uint(0x9B, 1500))));
            }
            segment.writeBytes(element(0x1F43B675, cluster.toByteArray()));
        }
        return cat(element(0x1A45DFA3, cat(uint(0x4286, 1), element(0x4282, "matroska".getBytes(StandardCharsets.US_ASCII)))),
                element(0x18538067, segment.toByteArray()));
    }

    static byte[] track(int number, int type, String codec, String language, byte[] settings) {
        return cat(uint(0xD7, number), uint(0x83, type), element(0x86, codec.getBytes(StandardCharsets.US_ASCII)),
                element(0x22B59C, language.getBytes(StandardCharsets.US_ASCII)), settings);
    }

    static byte[] block(int track, int relativeMs, byte[] payload) {
        // The first byte is the track number with the high bit set as its one-byte length marker
        // (track 4 gives 0x84), then the 16-bit time relative to the cluster; frame 24 at 960 ms
        // gives 0x03, 0xC0.
        return cat(new byte[] {(byte) (0x80 | track), (byte) (relativeMs >> 8), (byte) relativeMs, (byte) 0x80}, payload);
    }

    static byte[] uint(int id, long value) {
        return element(id, longBytes(value));
    }

    static byte[] longBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) bytes[i] = (byte) (value >>> (56 - 8 * i));
        return bytes;
    }

    /** An EBML element: its id's bytes, an 8-byte size, the data. */
    static byte[] element(int id, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The id is written without its leading zero bytes: 0xAE gives one byte, 0x2AD7B1 three.
        for (int shift = 24; shift >= 0; shift -= 8) if ((id >>> shift) != 0) out.write(id >>> shift);
        // 0x01 as the size's first byte marks an 8-byte length, leaving 7 bytes for the value; 5
        // bytes of data give 01 00 00 00 00 00 00 05.
        out.write(0x01);
        out.writeBytes(java.util.Arrays.copyOfRange(longBytes(data.length), 1, 8));
        out.writeBytes(data);
        return out.toByteArray();
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.writeBytes(part);
        return out.toByteArray();
    }
}
