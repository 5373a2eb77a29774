// Stand-in for ExoPlayer's MatroskaExtractor: reads the EBML structure of a Matroska/WebM file for the
// duration, the tracks (codec, language, picture size, sample rate) and each block as a sample; a
// text track's block payload is its subtitle line, ended by an empty sample after its duration.
package w3;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import n3.i0_2;

public class MatroskaExtractor implements Extractor {
    static final int EBML = 0x1A45DFA3, SEGMENT = 0x18538067, INFO = 0x1549A966, TRACKS = 0x1654AE6B,
            TRACK_ENTRY = 0xAE, VIDEO = 0xE0, AUDIO = 0xE1, CLUSTER = 0x1F43B675, BLOCK_GROUP = 0xA0,
            TIMECODE_SCALE = 0x2AD7B1, DURATION = 0x4489, TRACK_NUMBER = 0xD7, TRACK_TYPE = 0x83, CODEC_ID = 0x86,
            LANGUAGE = 0x22B59C, NAME = 0x536E, PIXEL_WIDTH = 0xB0, PIXEL_HEIGHT = 0xBA, CHANNELS = 0x9F,
            SAMPLING_FREQUENCY = 0xB5, TIMECODE = 0xE7, SIMPLE_BLOCK = 0xA3, BLOCK = 0xA1, BLOCK_DURATION = 0x9B;

    ExtractorOutput output;
    final ArrayDeque<long[]> masters = new ArrayDeque<>();
    final ArrayList<Track> pending = new ArrayList<>();
    final HashMap<Integer, Track> tracks = new HashMap<>();
    long timecodeScale = 1_000_000;
    double duration = -1;
    long clusterTimecode;
    Track entry;
    byte[] blockData;
    long blockTimeUs;
    int blockTrack;
    long blockDurationUs = -1;

    static final class Track {
        int number;
        int type;
        String codec;
        String language = "eng";
        String name;
        int width = -1;
        int height = -1;
        /**
         * Channels and sample rate default to -1, where ExoPlayer's Matroska track defaults to 1
         * and 8000.
         */
        int channels = -1;
        int sampleRate = -1;
        TrackOutput output;
    }

    @Override
    public boolean sniff(DefaultExtractorInput input) throws IOException {
        byte[] header = new byte[4];
        // Only the first four bytes are checked; ExoPlayer's sniffer searches further into the
        // input for the EBML header and checks what follows it.
        return input.peekFully(header, 0, 4, true) && readInt(header, 4) == EBML;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(DefaultExtractorInput input) throws IOException {
        while (!masters.isEmpty() && input.getPosition() >= masters.peek()[1]) endMaster((int) masters.pop()[0]);
        long id = readVint(input, false);
        if (id == -1) {
            while (!masters.isEmpty()) endMaster((int) masters.pop()[0]);
            finishBlock();
            return RESULT_END_OF_INPUT;
        }
        long size = readVint(input, true);
        long end = size == Long.MAX_VALUE ? Long.MAX_VALUE : input.getPosition() + size;
        switch ((int) id) {
            case SEGMENT: case INFO: case TRACKS: case VIDEO: case AUDIO: case CLUSTER: case TRACK_ENTRY: case BLOCK_GROUP:
                if (id == TRACK_ENTRY) entry = new Track();
                if (id == BLOCK_GROUP) finishBlock();
                masters.push(new long[] {id, end});
                return RESULT_CONTINUE;
            default:
                break;
        }
        if (size == Long.MAX_VALUE) throw new IOException("unknown size for element " + Long.toHexString(id));
        byte[] data = new byte[(int) size];
        input.readFully(data, 0, data.length, false);
        switch ((int) id) {
            case TIMECODE_SCALE: timecodeScale = readInt(data, data.length); break;
            case DURATION: duration = data.length == 4 ? Float.intBitsToFloat((int) readInt(data, 4)) : Double.longBitsToDouble(readInt(data, 8)); break;
            case TRACK_NUMBER: entry.number = (int) readInt(data, data.length); break;
            case TRACK_TYPE: entry.type = (int) readInt(data, data.length); break;
            case CODEC_ID: entry.codec = text(data); break;
            case LANGUAGE: entry.language = text(data); break;
            case NAME: entry.name = text(data); break;
            case PIXEL_WIDTH: entry.width = (int) readInt(data, data.length); break;
            case PIXEL_HEIGHT: entry.height = (int) readInt(data, data.length); break;
            case CHANNELS: entry.channels = (int) readInt(data, data.length); break;
            case SAMPLING_FREQUENCY: entry.sampleRate = (int) (data.length == 4 ? Float.intBitsToFloat((int) readInt(data, 4)) : Double.longBitsToDouble(readInt(data, 8))); break;
            case TIMECODE: clusterTimecode = readInt(data, data.length); break;
            case BLOCK_DURATION: blockDurationUs = readInt(data, data.length) * timecodeScale / 1000; break;
            case SIMPLE_BLOCK: case BLOCK: startBlock(data); break;
            default: break;
        }
        return RESULT_CONTINUE;
    }

    void endMaster(int id) {
        if (id == TRACK_ENTRY) {
            pending.add(entry);
            entry = null;
        } else if (id == TRACKS) {
            endTracks();
        } else if (id == BLOCK_GROUP) {
            finishBlock();
        } else if (id == INFO && duration >= 0) {
            output.durationUs((long) (duration * timecodeScale / 1000));
        }
    }

    void endTracks() {
        for (Track track : pending) {
            String mime = mime(track.codec);
            if (mime == null) continue;
            i0_2 format = new i0_2(Integer.toString(track.number), mime);
            format.k = track.language;
            format.j = track.name;
            format.y = track.width;
            format.z = track.height;
            format.G = track.channels;
            format.H = track.sampleRate;
            track.output = output.track(track.number, format.trackType());
            track.output.format(format);
            tracks.put(track.number, track);
        }
        pending.clear();
        output.endTracks();
    }

    void startBlock(byte[] data) {
        finishBlock();
        int[] at = {0};
        blockTrack = (int) readVint(data, at);
        int relative = (short) (((data[at[0]] & 0xff) << 8) | (data[at[0] + 1] & 0xff));
        blockTimeUs = (clusterTimecode + relative) * timecodeScale / 1000;
        // The flags byte is skipped and lacing is ignored, so a laced block becomes one sample,
        // whereas ExoPlayer splits it into its frames.
        blockData = java.util.Arrays.copyOfRange(data, at[0] + 3, data.length);
    }

    void finishBlock() {
        if (blockData == null) return;
        Track track = tracks.get(blockTrack);
        if (track != null) {
            track.output.sampleBytes(blockData, 0, blockData.length);
            // Every sample is flagged as a key frame, whereas ExoPlayer takes that flag from the
            // SimpleBlock header.
            track.output.sampleMetadata(blockTimeUs, 1, blockData.length, 0, null);
            // The end of a subtitle is marked by an empty sample; ExoPlayer instead writes the end
            // time into a SubRip header in the same sample.
            if (track.type == 0x11 && blockDurationUs > 0) track.output.sampleMetadata(blockTimeUs + blockDurationUs, 0, 0, 0, null);
        }
        blockData = null;
        blockDurationUs = -1;
    }

    static String mime(String codec) {
        if (codec == null) return null;
        if (codec.startsWith("V_MPEG4/ISO/AVC")) return "video/avc";
        if (codec.startsWith("V_MPEGH/ISO/HEVC")) return "video/hevc";
        if (codec.startsWith("V_MPEG2")) return "video/mpeg2";
        if (codec.startsWith("V_VP8")) return "video/x-vnd.on2.vp8";
        if (codec.startsWith("V_VP9")) return "video/x-vnd.on2.vp9";
        if (codec.startsWith("A_AAC")) return "audio/mp4a-latm";
        if (codec.startsWith("A_AC3")) return "audio/ac3";
        if (codec.startsWith("A_EAC3")) return "audio/eac3";
        if (codec.startsWith("A_DTS")) return "audio/vnd.dts";
        // MPEG layer 2 also maps to audio/mpeg, where ExoPlayer gives it audio/mpeg-L2.
        if (codec.startsWith("A_MPEG/L")) return "audio/mpeg";
        if (codec.startsWith("A_OPUS")) return "audio/opus";
        if (codec.startsWith("A_VORBIS")) return "audio/vorbis";
        if (codec.equals("S_TEXT/UTF8")) return "application/x-subrip";
        if (codec.equals("S_VOBSUB")) return "application/vobsub";
        if (codec.equals("S_HDMV/PGS")) return "application/pgs";
        return null;
    }

    static String text(byte[] data) {
        int end = data.length;
        while (end > 0 && data[end - 1] == 0) end--;
        return new String(data, 0, end, StandardCharsets.UTF_8);
    }

    static long readInt(byte[] data, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) value = (value << 8) | (data[i] & 0xff);
        return value;
    }

    /** An EBML variable-length integer; as a size, all ones is unknown (Long.MAX_VALUE). -1 at the end of input. */
    static long readVint(DefaultExtractorInput input, boolean size) throws IOException {
        byte[] first = new byte[1];
        if (!input.readFully(first, 0, 1, true)) return -1;
        int b = first[0] & 0xff;
        int length = Integer.numberOfLeadingZeros(b) - 23;
        if (length < 1 || length > 8) throw new IOException("bad EBML integer");
        byte[] rest = new byte[length - 1];
        if (!input.readFully(rest, 0, rest.length, true) && rest.length > 0) throw new EOFException();
        long value = size ? b & (0xff >> length) : b;
        boolean allOnes = (b & (0xff >> length)) == (0xff >> length);
        for (byte r : rest) {
            value = (value << 8) | (r & 0xff);
            allOnes &= r == (byte) 0xff;
        }
        return size && allOnes ? Long.MAX_VALUE : value;
    }

    static long readVint(byte[] data, int[] at) {
        int b = data[at[0]] & 0xff;
        int length = Integer.numberOfLeadingZeros(b) - 23;
        long value = b & (0xff >> length);
        for (int i = 1; i < length; i++) value = (value << 8) | (data[at[0] + i] & 0xff);
        at[0] += length;
        return value;
    }
}
