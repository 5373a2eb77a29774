// Stand-in for ExoPlayer's TrackOutput: an extractor gives a track its format, the bytes of each
// sample, then the sample's time, flags (1 = key frame) and size.
package w3;

import java.io.IOException;

import n3.i0_2;

public interface TrackOutput {
    void format(i0_2 format);

    int sampleData(DefaultExtractorInput input, int length, boolean allowEndOfInput) throws IOException;

    void sampleBytes(byte[] data, int offset, int length);

    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
