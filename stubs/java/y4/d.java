// Stand-in for ExoPlayer's DefaultHlsExtractorFactory: MPEG-TS segments.
package y4;

public class d {
    public w3.Extractor create() {
        // Always TS; ExoPlayer's picks by segment format.
        return new w7.TsExtractor(new o5.TimestampAdjuster(0), new g4.PayloadReaderFactory(0), null);
    }
}
