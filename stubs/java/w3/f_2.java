// Stand-in for ExoPlayer's DefaultExtractorsFactory: the containers the
// engine stand-in reads, Matroska and MPEG-TS.
package w3;

public class f_2 implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        // Only two extractors; ExoPlayer's factory also returns MP4, MP3 and others.
        return new Extractor[] {new MatroskaExtractor(), new w7.TsExtractor(new o5.TimestampAdjuster(0), new g4.PayloadReaderFactory(0), null)};
    }
}
