/*
 * Parses MPEG transport streams one 188-byte packet per read call. After the sync and header
 * checks, read() updates the per-PID continuity counters. It then passes the packet to the PAT
 * parser (PID 0), the PMT parser (the PID the PAT named) or the PES reader of a registered stream.
 * Since the packet buffer, pmtPid and streams are shared state, a PAT must come before its PMT and
 * a PMT before any payload is kept. Samples are written as bytes arrive and closed at the next
 * unit start or at end of input. findPts is a separate scanner over a byte array.
 */
package w7;

import java.io.IOException;
import java.util.HashMap;

import app.exoplayer.StatsHolder;
import app.stats.StatsSource;
import g4.PayloadReaderFactory;
import n3.i0_2;
import o5.TimestampAdjuster;
import w3.DefaultExtractorInput;
import w3.Extractor;
import w3.ExtractorOutput;
import w3.TrackOutput;

/**
 * Reads an MPEG transport stream: the PAT and PMT give the tracks, each PES packet one sample at its
 * PTS. When given a StatsHolder it counts, per 188-byte packet with payload, continuity-counter gaps
 * (dropped packets, into count), repeated counters (duplicates, into total), packets with the
 * transport error indicator (into minimum) and adaptation fields with the discontinuity indicator
 * (into maximum).
 */
public final class TsExtractor implements Extractor {
    public static final int PACKET = 188;

    final TimestampAdjuster adjuster;
    final PayloadReaderFactory payloadReaders;
    final StatsHolder stats;
    /**
     * A single buffer reused for every packet. The PAT, PMT and PES parsers all read from it at
     * the offset read() computed.
     */
    final byte[] packet = new byte[PACKET];
    /**
     * Maps each PID to the last continuity counter seen on a packet with payload.
     */
    final HashMap<Integer, Integer> continuity = new HashMap<>();
    final HashMap<Integer, Stream> streams = new HashMap<>();
    ExtractorOutput output;
    /**
     * -1 until a PAT names a program, so no PID matches the PMT branch before then.
     */
    int pmtPid = -1;
    /**
     * Set after the first PMT, so later PMTs are ignored and endTracks is called only once.
     */
    boolean tracksEnded;

    public TsExtractor(TimestampAdjuster adjuster, PayloadReaderFactory payloadReaders, StatsSource stats) {
        this.adjuster = adjuster;
        this.payloadReaders = payloadReaders;
        this.stats = stats instanceof StatsHolder ? (StatsHolder) stats : null;
    }

    static final class Stream {
        final TrackOutput output;
        final i0_2 format;
        final boolean video;
        /**
         * Holds the first payload bytes of a video stream, up to 4096, until the video size can be
         * read from them.
         */
        final byte[] head = new byte[4096];
        int headLength;
        boolean sizeRead;
        boolean started;
        long timeUs;
        int size;

        Stream(TrackOutput output, i0_2 format) {
            this.output = output;
            this.format = format;
            // Only formats whose MIME type starts with video/ have their size read from the head
            // bytes.
            this.video = format.t.startsWith("video/");
        }
    }

    @Override
    public boolean sniff(DefaultExtractorInput input) throws IOException {
        byte[] probe = new byte[PACKET * 3];
        if (!input.peekFully(probe, 0, probe.length, true)) return false;
        // Three sync bytes, at offsets 0, 188 and 376, must all be present. An input shorter than
        // three packets fails the peek and is rejected.
        return probe[0] == 0x47 && probe[PACKET] == 0x47 && probe[2 * PACKET] == 0x47;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(DefaultExtractorInput input) throws IOException {
        // A short read at either step ends the input and flushes any open samples.
        if (!input.readFully(packet, 0, 1, true)) return end();
        // A byte that is not a sync byte is consumed on its own, so the reader moves forward one
        // byte at a time until it finds sync again.
        if (packet[0] != 0x47) return RESULT_CONTINUE;
        if (!input.readFully(packet, 1, PACKET - 1, true)) return end();
        boolean transportError = (packet[1] & 0x80) != 0;
        boolean unitStart = (packet[1] & 0x40) != 0;
        // The PID is 13 bits: the low 5 bits of byte 1 followed by byte 2.
        int pid = ((packet[1] & 0x1f) << 8) | (packet[2] & 0xff);
        // The adaptation field control is two bits: 2 means an adaptation field is present and 1
        // means payload is present, so 3 means both.
        int adaptation = (packet[3] >> 4) & 3;
        int counter = packet[3] & 0x0f;
        // Packets with the transport error flag are skipped before the continuity update, so they
        // do not disturb the gap count.
        if (transportError) {
            if (stats != null) stats.counters.minimum++;
            return RESULT_CONTINUE;
        }
        int offset = 4;
        if ((adaptation & 2) != 0) {
            int length = packet[4] & 0xff;
            // The discontinuity flag is the top bit of the adaptation flags byte. It exists only
            // when the adaptation field length is above zero.
            if (length > 0 && (packet[5] & 0x80) != 0 && stats != null) stats.counters.maximum++;
            offset += 1 + length;
        }
        // Packets with no payload, packets filled by the adaptation field and null packets (PID
        // 0x1fff) are skipped. The standard only advances the counter on payload packets.
        if ((adaptation & 1) == 0 || offset >= PACKET || pid == 0x1fff) return RESULT_CONTINUE;
        Integer last = continuity.put(pid, counter);
        if (last != null) {
            // A repeated counter marks a duplicate packet, which is dropped so its payload is not
            // parsed twice.
            if (counter == last) {
                if (stats != null) stats.counters.total++;
                return RESULT_CONTINUE;
            }
            int expected = (last + 1) & 0x0f;
            // The gap wraps at 16. For example, last 14 and counter 1 give expected 15 and
            // (1-15)&15 = 2 dropped packets (15 and 0).
            if (counter != expected && stats != null) stats.counters.count += (counter - expected) & 0x0f;
        }
        if (pid == 0) {
            // Only packets that start a section are parsed. The PAT and PMT are read from a single
            // packet and never put together from several.
            if (unitStart) readPat(offset);
        } else if (pid == pmtPid) {
            if (unitStart && !tracksEnded) readPmt(offset);
        } else {
            Stream stream = streams.get(pid);
            if (stream != null) readPes(stream, unitStart, offset);
        }
        return RESULT_CONTINUE;
    }

    int end() {
        for (Stream stream : streams.values()) finishSample(stream);
        return RESULT_END_OF_INPUT;
    }

    void readPat(int offset) {
        // Skips the pointer field, so offset lands on the table id.
        offset += 1 + (packet[offset] & 0xff);
        int sectionLength = ((packet[offset + 1] & 0x0f) << 8) | (packet[offset + 2] & 0xff);
        // The section ends 3 bytes after the table id plus section_length, minus the 4-byte CRC.
        // It is capped at the end of the packet.
        int end = Math.min(PACKET, offset + 3 + sectionLength - 4);
        // Program entries start 8 bytes after the table id, and each entry is 4 bytes: a program
        // number and a 13-bit PID.
        for (int i = offset + 8; i + 4 <= end; i += 4) {
            int program = ((packet[i] & 0xff) << 8) | (packet[i + 1] & 0xff);
            // Program 0 is skipped, and the first non-zero program's PID becomes pmtPid. Any
            // further programs are not followed.
            if (program != 0) {
                pmtPid = ((packet[i + 2] & 0x1f) << 8) | (packet[i + 3] & 0xff);
                return;
            }
        }
    }

    void readPmt(int offset) {
        offset += 1 + (packet[offset] & 0xff);
        int sectionLength = ((packet[offset + 1] & 0x0f) << 8) | (packet[offset + 2] & 0xff);
        int end = Math.min(PACKET, offset + 3 + sectionLength - 4);
        // program_info_length comes after the 8 header bytes and the 2-byte PCR PID. The stream
        // entries start after those program descriptors.
        int programInfoLength = ((packet[offset + 10] & 0x0f) << 8) | (packet[offset + 11] & 0xff);
        // Each stream entry is 5 bytes (type, PID, descriptor length) followed by its descriptors.
        for (int i = offset + 12 + programInfoLength; i + 5 <= end; ) {
            int streamType = packet[i] & 0xff;
            int pid = ((packet[i + 1] & 0x1f) << 8) | (packet[i + 2] & 0xff);
            int infoLength = ((packet[i + 3] & 0x0f) << 8) | (packet[i + 4] & 0xff);
            // The descriptor copy is clipped to the section end, so a descriptor length that is
            // too large cannot read past it.
            byte[] descriptors = java.util.Arrays.copyOfRange(packet, i + 5, Math.min(end, i + 5 + infoLength));
            i0_2 format = payloadReaders.format(pid, streamType, descriptors);
            // The payload reader factory decides which stream types become tracks. A PID that
            // already has a track is not registered twice.
            if (format != null && !streams.containsKey(pid)) {
                TrackOutput track = output.track(pid, format.trackType());
                track.format(format);
                streams.put(pid, new Stream(track, format));
            }
            i += 5 + infoLength;
        }
        tracksEnded = true;
        output.endTracks();
    }

    void readPes(Stream stream, boolean unitStart, int offset) {
        if (unitStart) {
            finishSample(stream);
            // A sample in progress always closes at a unit start. If the PES start code 00 00 01
            // or the 9-byte header is missing, the stream is left stopped and its payload is
            // dropped until the next unit start.
            if (offset + 9 > PACKET || packet[offset] != 0 || packet[offset + 1] != 0 || packet[offset + 2] != 1) return;
            int flags = packet[offset + 7] & 0xff;
            int headerLength = packet[offset + 8] & 0xff;
            // Without a PTS the stream stays stopped, so a PES with no timestamp produces no
            // sample.
            if ((flags & 0x80) == 0) return;
            stream.timeUs = adjuster.adjustTsTimestamp(readPts(packet, offset + 9));
            stream.started = true;
            stream.size = 0;
            // The payload starts after the 9 fixed header bytes plus the optional header fields.
            offset += 9 + headerLength;
        }
        // Continuation packets of a stream that has not started are ignored.
        if (!stream.started || offset >= PACKET) return;
        int length = PACKET - offset;
        // Bytes are written to the track as they arrive. size adds them up so finishSample can
        // report the full sample length.
        stream.output.sampleBytes(packet, offset, length);
        stream.size += length;
        // headLength is never reset, so the head buffer holds the stream's earliest payload bytes
        // across samples.
        if (stream.video && !stream.sizeRead && stream.headLength < stream.head.length) {
            int n = Math.min(length, stream.head.length - stream.headLength);
            System.arraycopy(packet, offset, stream.head, stream.headLength, n);
            stream.headLength += n;
            // Once the size is read, the format is sent to the track again and no more bytes are
            // collected.
            if (PayloadReaderFactory.readVideoSize(stream.format, stream.head, stream.headLength)) {
                stream.sizeRead = true;
                stream.output.format(stream.format);
            }
        }
    }

    void finishSample(Stream stream) {
        if (!stream.started) return;
        // Writes one sample at the stored time with the accumulated size, flags 1 and offset 0.
        stream.output.sampleMetadata(stream.timeUs, 1, stream.size, 0, null);
        stream.started = false;
    }

    /**
     * Puts the 33-bit PTS back together from 5 bytes, skipping the marker bits. For example, 21 00
     * 05 BF 21 gives 0 + 0 + 65536 + 24448 + 16 = 90000.
     */
    static long readPts(byte[] data, int i) {
        return ((long) (data[i] & 0x0e) << 29) | ((data[i + 1] & 0xff) << 22) | ((data[i + 2] & 0xfe) << 14)
                | ((data[i + 3] & 0xff) << 7) | ((data[i + 4] & 0xfe) >> 1);
    }

    /**
     * The first (or last) PES timestamp found in a run of TS packets, in 90 kHz units; -1 if none.
     */
    public static long findPts(byte[] data, int length, boolean last) {
        long found = -1;
        int start = 0;
        while (start < length && data[start] != 0x47) start++;
        for (int p = start; p + PACKET <= length; p += PACKET) {
            // Only packets that start a unit can begin a PES header.
            if (data[p] != 0x47 || (data[p + 1] & 0x40) == 0) continue;
            int offset = p + 4;
            // Bit 0x20 of byte 3 marks an adaptation field, which is skipped together with its
            // length byte.
            if ((data[p + 3] & 0x20) != 0) offset += 1 + (data[p + 4] & 0xff);
            // 14 bytes are needed: the 9-byte PES header and the 5-byte PTS.
            if (offset + 14 > p + PACKET || data[offset] != 0 || data[offset + 1] != 0 || data[offset + 2] != 1) continue;
            int streamId = data[offset + 3] & 0xff;
            // Only stream ids from 0xc0 up (the audio and video PES ids) with the PTS flag set
            // count.
            if (streamId < 0xc0 || (data[offset + 7] & 0x80) == 0) continue;
            found = readPts(data, offset + 9);
            // With last false the first match is returned. Otherwise found is overwritten with
            // each later match, so the last one is returned.
            if (!last) return found;
        }
        return found;
    }
}
