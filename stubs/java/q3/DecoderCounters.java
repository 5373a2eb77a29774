// Stand-in for ExoPlayer's DecoderCounters: what a renderer counts; the engine stand-in counts each
// sample it takes as an input buffer and each it shows as a rendered output buffer.
package q3;

/**
 * This class has plain fields only, while ExoPlayer's class also has ensureUpdated() and merge
 * helpers.
 */
public class DecoderCounters {
    public int decoderInitCount;
    public int decoderReleaseCount;
    public int inputBufferCount;
    public int skippedInputBufferCount;
    public int renderedOutputBufferCount;
    public int skippedOutputBufferCount;
    public int droppedBufferCount;
    public int maxConsecutiveDroppedBufferCount;
    public int droppedToKeyframeCount;
    public long totalVideoFrameProcessingOffsetUs;
    public int videoFrameProcessingOffsetCount;
}
