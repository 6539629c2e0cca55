/*
 * Supplies HLS media chunk extractors by passing every argument unchanged, in the interface's
 * order, to a static factory on MediaParserHlsMediaChunkExtractor. The class holds no state, so
 * one instance can serve any number of chunks.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.Format;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor;
import androidx.media3.extractor.ExtractorInput;

import java.util.List;
import java.util.Map;

public final class MediaParserHlsExtractorFactory implements  HlsExtractorFactory {
  @Override
  public HlsMediaChunkExtractor createExtractor(
      Uri uri,
      Format chunkFormat,
      List<Format> muxedCaptionFormats,
      TimestampAdjuster timestampAdjuster,
      Map<String, List<String>> responseHeaders,
      ExtractorInput extractorInput,
      PlayerId playerId) {
    // No checks happen here; whatever the caller passes, including null values, reaches the static
    // factory as is, and its result is returned directly.
    return MediaParserHlsMediaChunkExtractor.a(
        uri,
        chunkFormat,
        muxedCaptionFormats,
        timestampAdjuster,
        responseHeaders,
        extractorInput,
        playerId);
  }
}
