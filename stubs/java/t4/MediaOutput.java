// The engine stand-in's receiver of what a media source loads: tracks and samples (as an
// extractor output), the duration, and whether the media is live.
package t4;

import w3.ExtractorOutput;

public interface MediaOutput extends ExtractorOutput {
    boolean canceled();

    void live(boolean live);
}
