// Stand-in for ExoPlayer's ExtractorOutput: the tracks an extractor finds, and the duration it reads.
package w3;

public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    /**
     * Takes a duration where ExoPlayer's ExtractorOutput takes a SeekMap.
     */
    void durationUs(long durationUs);
}
