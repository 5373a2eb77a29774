// Stand-in for ExoPlayer's ProgressiveMediaExtractor: picks, by sniffing, the
// extractor that reads the input. a_2 is its factory.
package t4;

import android.net.Uri;

import java.io.IOException;

import w3.DefaultExtractorInput;
import w3.Extractor;
import w3.ExtractorsFactory;

public class w {
    final ExtractorsFactory factory;

    public w(ExtractorsFactory factory) {
        this.factory = factory;
    }

    public Extractor select(DefaultExtractorInput input, Uri uri) throws IOException {
        for (Extractor extractor : factory.createExtractors(uri, java.util.Collections.emptyMap())) {
            // An EOFException from sniff propagates here; ExoPlayer catches it and tries the next
            // extractor.
            boolean match = extractor.sniff(input);
            input.resetPeekPosition();
            if (match) return extractor;
        }
        throw new UnrecognizedInputFormatException("None of the available extractors could read the stream: " + uri);
    }

    public interface a_2 {
        w create();
    }
}
