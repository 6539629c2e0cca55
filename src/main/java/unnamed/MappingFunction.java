/*
 * A Guava Function that performs one of 30 conversions, chosen by the id byte. The conversions
 * cover taking a map entry's key or value and Bundle round trips for media types such as
 * StreamKey, subtitle settings, timeline windows and periods, Format and TrackGroup. They also
 * cover track and collection helpers, wrapping in immutable or unmodifiable forms, a Duration from
 * milliseconds, and quoting a media-type parameter. apply casts its input to the type its case
 * expects, so a mismatched input throws ClassCastException. Many conversions appear twice, once
 * for androidx.media3 types and once for a repackaged copy.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.exoplayer.source.TrackGroupArray;

import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Table;
import com.google.common.collect.Tables;
import com.google.common.net.MediaType;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.StreamKey;
import io.bidmachine.media3.common.Timeline;
import io.bidmachine.media3.common.TrackGroup;
import io.bidmachine.media3.exoplayer.MediaExtractorCompat;
import io.bidmachine.media3.extractor.Extractor;

import java.time.Duration;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public final class MappingFunction implements Function {
    public final byte id;

    public MappingFunction(byte b2) {
        this.id = b2;
    }

    @Override
    public final Object apply(Object obj) {
        // Any id outside 0 to 28 reaches the default branch, which turns a TrackGroup into a
        // Bundle.
        switch (this.id) {
            case 0:
                return ((Map.Entry) obj).getKey();
            case 1:
                return MediaExtractorCompat.a((Extractor) obj);
            case 2:
                return androidx.media3.exoplayer.MediaExtractorCompat.a((androidx.media3.extractor.Extractor) obj);
            case 3:
                return StreamKey.fromBundle((Bundle) obj);
            case 4:
                return ((androidx.media3.common.StreamKey) obj).toBundle();
            case 5:
                return MediaItem.SubtitleConfiguration.fromBundle((Bundle) obj);
            case 6:
                return ((androidx.media3.common.MediaItem.SubtitleConfiguration) obj).toBundle();
            case 7:
                return ((StreamKey) obj).toBundle();
            case 8:
                return androidx.media3.common.StreamKey.fromBundle((Bundle) obj);
            case 9:
                return ((MediaItem.SubtitleConfiguration) obj).toBundle();
            case 10:
                return androidx.media3.common.MediaItem.SubtitleConfiguration.fromBundle((Bundle) obj);
            case 11:
                String str = (String) obj;
                // The string is kept unchanged only when it is non-empty and every character
                // satisfies MediaType.h; otherwise it is wrapped in double quotes.
                if (!MediaType.h.matchesAllOf(str) || str.isEmpty()) {
                    // quote the value, escaping CR, backslash and double quote
                    StringBuilder builder = new StringBuilder(str.length() + 16);
                    builder.append('"');
                    for (int i = 0; i < str.length(); i++) {
                        char ch = str.charAt(i);
                        // Each such character gets a single backslash prefix, while line feeds and
                        // all other characters pass through as they are; once quoted, a"b becomes
                        // "a\"b".
                        if (ch == '\r' || ch == '\\' || ch == '"') {
                            builder.append('\\');
                        }
                        builder.append(ch);
                    }
                    str = builder.append('"').toString();
                }
                return str;
            case 12:
                // Duplicates are kept as counts, so [a, a, b] yields a with count 2 and b with
                // count 1; Guava's copyOf rejects null elements.
                return ImmutableMultiset.copyOf((Collection) obj);
            case 13:
                return Mp4Extractor.a((Track) obj);
            case 14:
                return io.bidmachine.media3.extractor.mp4.Mp4Extractor.c((io.bidmachine.media3.extractor.mp4.Track) obj);
            case 15:
                return androidx.media3.extractor.mp4.Mp4Extractor.a((androidx.media3.extractor.mp4.Track) obj);
            case 16:
                return Multimaps.a((Collection) obj);
            case 17:
                // A null Long throws NullPointerException when it is unboxed; 1500 gives a
                // Duration of 1.5 seconds.
                return Duration.ofMillis((Long) obj);
            case 18:
                // The cast checks at run time that the entry's value is Comparable and throws
                // ClassCastException otherwise.
                return (Comparable) ((Map.Entry) obj).getValue();
            case 19:
                Table.Cell cell = (Table.Cell) obj;
                // Builds an immutable cell that puts the column key in the row position and the
                // row key in the column position, transposing the cell.
                return Tables.immutableCell(cell.getColumnKey(), cell.getRowKey(), cell.getValue());
            case 20:
                // Returns a read-only view, so later changes to the underlying map still show
                // through it.
                return Collections.unmodifiableMap((Map) obj);
            case 21:
                return Timeline.Window.fromBundle((Bundle) obj);
            case 22:
                return androidx.media3.common.Timeline.Window.fromBundle((Bundle) obj);
            case 23:
                return Timeline.Period.fromBundle((Bundle) obj);
            case 24:
                return androidx.media3.common.Timeline.Period.fromBundle((Bundle) obj);
            case 25:
                return Format.fromBundle((Bundle) obj);
            case 26:
                return androidx.media3.common.Format.fromBundle((Bundle) obj);
            case 27:
                return TrackGroup.fromBundle((Bundle) obj);
            case 28:
                return TrackGroupArray.a((androidx.media3.common.TrackGroup) obj);
            default:
                return ((TrackGroup) obj).toBundle();
        }
    }
}
