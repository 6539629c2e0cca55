/*
 * Static factories that each wrap one platform constructor, returning a new builder or drawing
 * object built from the arguments with no checks or caching of their own. The class keeps no
 * state, so its methods may be called in any order. init and cleanup have empty bodies, and
 * nothing else depends on them being called.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.fonts.Font;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.view.ContentInfo;
import android.view.RoundedCorner;

/** Static factories for platform builders and drawing objects. */
public abstract class BuilderFactory {

    public static void init() {}

    public static void cleanup() {}

    /**
     * The builder is seeded from an existing font rather than from a file or buffer.
     */
    public static Font.Builder fontBuilder(Font font) {
        return new Font.Builder(font);
    }

    public static NetworkEvent.Builder networkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder playbackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder playbackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackStateEvent.Builder playbackStateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    /**
     * trackType goes straight to the TrackChangeEvent.Builder constructor, which fixes the track
     * type of the event it builds.
     */
    public static TrackChangeEvent.Builder trackChangeEventBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }

    public static ContentInfo.Builder contentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static ContentInfo.Builder contentInfoBuilderOf(ContentInfo contentInfo) {
        return new ContentInfo.Builder(contentInfo);
    }

    /**
     * Arguments keep the RoundedCorner constructor order: position, radius, then the center x and
     * y.
     */
    public static RoundedCorner roundedCorner(int position, int radius, int centerX, int centerY) {
        return new RoundedCorner(position, radius, centerX, centerY);
    }

    /**
     * This overload takes colors as packed color longs. When positions is non-null, the platform
     * requires it to match colors in length.
     */
    public static RadialGradient createRadialGradient(
            float startX,
            float startY,
            float startRadius,
            float endX,
            float endY,
            float endRadius,
            long[] colors,
            float[] positions,
            Shader.TileMode tileMode) {
        return new RadialGradient(startX, startY, startRadius, endX, endY, endRadius, colors, positions, tileMode);
    }
}
