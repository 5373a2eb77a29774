// Stand-in for ExoPlayer's Extractor: sniff peeks at the input, read consumes it (-1 at its end).
package w3;

import java.io.IOException;

public interface Extractor {
    int RESULT_CONTINUE = 0;
    int RESULT_END_OF_INPUT = -1;

    boolean sniff(DefaultExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    /**
     * There is no PositionHolder, so no RESULT_SEEK as in ExoPlayer.
     */
    int read(DefaultExtractorInput input) throws IOException;
}
