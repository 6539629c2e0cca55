/*
 * Builds Media3 extractor arrays for one container family, chosen by the kind byte given at
 * construction. The stored subtitle parser factory is passed to whichever extractor class is
 * picked.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

public final class MediaExtractorsFactory3 implements ExtractorsFactory {
    public final byte kind;
    public final SubtitleParser.Factory subtitleParserFactory;

    public MediaExtractorsFactory3(SubtitleParser.Factory factory, byte kind) {
        this.kind = kind;
        this.subtitleParserFactory = factory;
    }

    @Override
    public final Extractor[] createExtractors() {
        // Kind 0 picks fragmented MP4, 1 Matroska and 2 plain MP4. Every other value, negative
        // bytes included, picks MPEG-TS.
        switch (this.kind) {
            case 0:
                return FragmentedMp4Extractor.a(this.subtitleParserFactory);
            case 1:
                return MatroskaExtractor.a(this.subtitleParserFactory);
            case 2:
                return Mp4Extractor.b(this.subtitleParserFactory);
            default:
                return TsExtractor.b(this.subtitleParserFactory);
        }
    }
}
