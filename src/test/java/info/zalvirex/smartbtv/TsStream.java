/*
 * Builds transport stream bytes in memory for the playback tests. write emits the PAT and PMT
 * through table, then a video PES and two audio PES for each 40 ms frame through pes. Every
 * payload ends in packets, which cuts it into 188-byte packets appended to out. The per-PID
 * continuity counters in counters persist across write calls on one instance, so calling write
 * once per second, as broadcast and the UDP test do, gives one continuous stream whose tables
 * repeat.
 */
package info.zalvirex.smartbtv;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an MPEG transport stream as a broadcaster would: PAT and PMT (H.264 video on PID 0x100,
 * AAC audio on 0x101 in English and 0x102 in German), then one PES packet per video frame (25 per
 * second, each second's first with a sequence parameter set for the picture size) and per audio frame.
 */
public final class TsStream {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Map<Integer, Integer> counters = new HashMap<>();
    final int width;
    final int height;

    public TsStream(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static byte[] of(int seconds) {
        return new TsStream(1280, 720).write(seconds, 0).toByteArray();
    }

    /** A channel as a head-end sends it: the tables again each second, so a receiver can join at any time. */
    public static byte[] broadcast(int seconds) {
        TsStream stream = new TsStream(1280, 720);
        for (int second = 0; second < seconds; second++) stream.write(1, second);
        return stream.toByteArray();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /** Writes the tables and the frames of the given seconds, starting at the given second. */
    public TsStream write(int seconds, int fromSecond) {
        table(0, new byte[] {0, (byte) 0xb0, 13, 0, 1, (byte) 0xc1, 0, 0, 0, 1, (byte) 0xe0, 0x20, 0, 0, 0, 0});
        byte[] eng = {0x0a, 4, 'e', 'n', 'g', 0};
        byte[] deu = {0x0a, 4, 'd', 'e', 'u', 0};
        ByteArrayOutputStream pmt = new ByteArrayOutputStream();
        pmt.write(2);
        // Section length counts the bytes after the length field: 9 of header, 5 for the video
        // entry, 5 plus a 6-byte language descriptor for each audio entry, and 4 for the CRC
        // field, so 9+5+11+11+4 = 40.
        int sectionLength = 9 + 5 + (5 + eng.length) + (5 + deu.length) + 4;
        pmt.write(0xb0 | (sectionLength >> 8));
        pmt.write(sectionLength & 0xff);
        pmt.writeBytes(new byte[] {0, 1, (byte) 0xc1, 0, 0, (byte) 0xe1, 0x00, (byte) 0xf0, 0});
        pmt.writeBytes(new byte[] {0x1b, (byte) 0xe1, 0x00, (byte) 0xf0, 0});
        pmt.writeBytes(new byte[] {0x0f, (byte) 0xe1, 0x01, (byte) 0xf0, (byte) eng.length});
        pmt.writeBytes(eng);
        pmt.writeBytes(new byte[] {0x0f, (byte) 0xe1, 0x02, (byte) 0xf0, (byte) deu.length});
        pmt.writeBytes(deu);
        pmt.writeBytes(new byte[] {0, 0, 0, 0});
        table(0x20, pmt.toByteArray());
        // Frames are numbered from the start second, so a later write continues the timeline:
        // second 3 starts at frame 75.
        for (int frame = fromSecond * 25; frame < (fromSecond + seconds) * 25; frame++) {
            // PTS runs on the 90 kHz clock. 3600 ticks per frame gives 25 frames a second, and the
            // 90000 offset puts frame 0 at one second.
            long pts = 90000L + frame * 3600L;
            // Only each second's first frame carries the SPS, so a receiver starting mid-second
            // learns the picture size at the next second.
            byte[] picture = frame % 25 == 0 ? concat(sps(), new byte[400]) : new byte[400];
            pes(0x100, 0xe0, pts, picture);
            pes(0x101, 0xc0, pts, new byte[120]);
            pes(0x102, 0xc0, pts, new byte[120]);
        }
        return this;
    }

    void table(int pid, byte[] section) {
        // The leading zero is the pointer field, so the section starts right after it.
        byte[] payload = new byte[section.length + 1];
        System.arraycopy(section, 0, payload, 1, section.length);
        packets(pid, payload);
    }

    void pes(int pid, int streamId, long pts, byte[] data) {
        // PES packet length is left 0. The flag bytes mark a PTS-only header of 5 bytes, which
        // hold the 33-bit PTS split around marker bits.
        byte[] header = {0, 0, 1, (byte) streamId, 0, 0, (byte) 0x80, (byte) 0x80, 5,
                (byte) (0x21 | ((pts >> 29) & 0x0e)), (byte) (pts >> 22), (byte) (0x01 | ((pts >> 14) & 0xfe)), (byte) (pts >> 7), (byte) (0x01 | ((pts << 1) & 0xfe))};
        packets(pid, concat(header, data));
    }

    /** Splits a payload into 188-byte packets, the first with the unit start flag, the last stuffed. */
    void packets(int pid, byte[] payload) {
        for (int offset = 0; offset < payload.length; ) {
            // A packet is a 4-byte header plus 184 bytes of room. A shorter final piece gets an
            // adaptation field that fills the rest.
            int room = 184;
            int length = Math.min(room, payload.length - offset);
            // merge returns the count including this packet, so subtracting 1 gives 0, 1, 2 and so
            // on per PID, and the 4-bit mask wraps it at 16.
            int counter = counters.merge(pid, 1, Integer::sum) - 1;
            out.write(0x47);
            out.write((offset == 0 ? 0x40 : 0) | (pid >> 8));
            out.write(pid & 0xff);
            if (length < room) {
                out.write(0x30 | (counter & 0x0f));
                // The adaptation field is a length byte plus that many bytes. With 100 bytes left,
                // stuffing is 83: the length, a zero flags byte and 82 bytes of 0xff, so 1+83+100
                // = 184. With 183 left, the length is 0 and nothing follows it.
                int stuffing = room - length - 1;
                out.write(stuffing);
                if (stuffing > 0) {
                    out.write(0);
                    for (int i = 1; i < stuffing; i++) out.write(0xff);
                }
            } else {
                out.write(0x10 | (counter & 0x0f));
            }
            out.write(payload, offset, length);
            offset += length;
        }
    }

    /** An H.264 baseline sequence parameter set for the picture size, as a NAL unit with its start code. */
    byte[] sps() {
        // Bits are built as a string of '0' and '1'. It holds profile 66, constraint flags 0 and
        // level 30, then Exp-Golomb fields, including the size in 16-pixel macroblocks minus one
        // (1280 gives 79, 720 gives 44). It is padded with zeros to a whole byte after the final
        // '1'.
        StringBuilder bits = new StringBuilder();
        bits.append(bin(66, 8)).append(bin(0, 8)).append(bin(30, 8));
        ue(bits, 0);
        ue(bits, 0);
        ue(bits, 2);
        ue(bits, 1);
        bits.append('0');
        ue(bits, width / 16 - 1);
        ue(bits, height / 16 - 1);
        bits.append("110");
        bits.append('0');
        bits.append('1');
        while (bits.length() % 8 != 0) bits.append('0');
        byte[] rbsp = new byte[bits.length() / 8];
        for (int i = 0; i < rbsp.length; i++) rbsp[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        return concat(new byte[] {0, 0, 0, 1, 0x67}, rbsp);
    }

    static void ue(StringBuilder bits, int value) {
        // Exp-Golomb code: value+1 in binary, preceded by one zero fewer than its length, so 0
        // becomes "1" and 2 becomes "011".
        String code = Integer.toBinaryString(value + 1);
        bits.append("0".repeat(code.length() - 1)).append(code);
    }

    static String bin(int value, int width) {
        String text = Integer.toBinaryString(value);
        // The value must fit in width bits, because repeat rejects a negative count.
        return "0".repeat(width - text.length()) + text;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
