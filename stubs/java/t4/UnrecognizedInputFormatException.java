// Stand-in for ExoPlayer's UnrecognizedInputFormatException: no extractor could read the stream.
package t4;

import java.io.IOException;

public class UnrecognizedInputFormatException extends IOException {
    /**
     * No uri is kept, unlike ExoPlayer's, which also takes the stream's Uri.
     */
    public UnrecognizedInputFormatException(String message) {
        super(message);
    }
}
