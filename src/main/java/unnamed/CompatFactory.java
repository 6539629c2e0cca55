/*
 * One class implements many single-method callback interfaces from several media, ad-measurement
 * and layout libraries. The byte kind given at construction picks the branch that accept,
 * fromBundle, getConstructor and isValid take. The other interface methods ignore kind. Callers
 * must pair each instance with a kind that fits the interface they use it through, because accept
 * and isValid cast their argument to the type the chosen branch expects. Static helpers at the end
 * wrap platform builder calls and casts, and throw errors.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;
import android.content.Context;
import android.media.MediaRouter2;
import android.media.Spatializer;
import android.os.Bundle;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div2.DivAbsoluteEdgeInsetsJsonParser;

import io.bidmachine.media3.exoplayer.source.preload.DefaultPreloadManager;
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;
import io.bidmachine.media3.exoplayer.trackselection.TrackSelector;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.time.Instant;

public final class CompatFactory implements Consumer, io.bidmachine.media3.common.util.Consumer,
        com.google.android.exoplayer2.util.Consumer, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        io.bidmachine.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        HlsPlaylistTracker.Factory, TrackSelector.InvalidationListener, TrackSelector.Factory, Bundleable.Creator,
        ValueValidator {

    /**
     * Ranges read by each method: accept uses 0–5 plus a default, getConstructor uses 7–11 plus a
     * default, fromBundle uses 20–21 plus a default, and isValid uses 28 plus a default.
     */
    public final byte kind;

    public CompatFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object object) {
        // Kinds 0 to 5 each pick one dispatcher class and a keys-removed or keys-loaded event. Any
        // other kind, for example 6, falls to the androidx dispatcher's drmKeysRestored, so the
        // object must then be of that class.
        switch (kind) {
            case 0:
                ((DrmSessionEventListener.EventDispatcher) object).drmKeysRemoved();
                break;
            case 1:
                ((androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher) object).drmKeysLoaded();
                break;
            case 2:
                ((io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher) object).drmKeysRemoved();
                break;
            case 3:
                ((com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher) object).drmKeysRemoved();
                break;
            case 4:
                ((com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher) object).drmKeysLoaded();
                break;
            case 5:
                ((io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher) object).drmKeysLoaded();
                break;
            default:
                ((androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher) object).drmKeysRestored();
                break;
        }

    }

    @Override
    public TrackSelector createTrackSelector(Context context) {
        // Ignores kind and builds a new default instance on every call, as does createTracker
        // below.
        return new DefaultTrackSelector(context);
    }

    @Override
    public HlsPlaylistTracker createTracker(HlsDataSourceFactory hlsDataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory hlsPlaylistParserFactory) {
        return new DefaultHlsPlaylistTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, hlsPlaylistParserFactory);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Kinds 20 and 21 go to the Parameters and SelectionOverride classes of the exoplayer2
        // track selector. Every other kind goes to DeviceInfo, and each branch is given the same
        // bundle.
        switch (kind) {
            case 20:
                return com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters.a(bundle);
            case 21:
                return com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride.a(bundle);
            default:
                return DeviceInfo.a(bundle);
        }
    }

    @Override
    public Constructor getConstructor() {
        // Each of the three extractor factories serves two kinds, one per static helper:
        // exoplayer2 serves 7 and 10, bidmachine serves 8 and 11, and androidx serves 9 and every
        // other kind.
        switch (kind) {
            case 7:
                return DefaultExtractorsFactory.b();
            case 8:
                return io.bidmachine.media3.extractor.DefaultExtractorsFactory.c();
            case 9:
                return androidx.media3.extractor.DefaultExtractorsFactory.b();
            case 10:
                return DefaultExtractorsFactory.c();
            case 11:
                return io.bidmachine.media3.extractor.DefaultExtractorsFactory.b();
            default:
                return androidx.media3.extractor.DefaultExtractorsFactory.c();

        }
    }

    @Override
    public boolean isValid(Object object) {
        // The cast runs before the switch, so a non-Long argument throws ClassCastException
        // whatever the kind. Kind 28 and all other kinds then use two different static checks of
        // the same parser class.
        Long value = (Long) object;
        switch (kind) {
            case 28:
                return DivAbsoluteEdgeInsetsJsonParser.c(value);
            default:
                return DivAbsoluteEdgeInsetsJsonParser.d(value);
        }
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        // Ignores kind and any instance state and only makes a static call.
        DefaultPreloadManager.h();
    }

    /**
     * Passes the instant straight to the platform builder and returns the builder for chaining, as
     * setEnd does below.
     */
    public static DeletionRequest.Builder setStart(DeletionRequest.Builder builder, Instant instant) {
        return builder.setStart(instant);
    }

    /**
     * Both cast helpers throw ClassCastException on a wrong type and pass null through unchanged.
     */
    public static MediaRouter2 asMediaRouter2(Object object) {
        return (MediaRouter2) object;
    }

    public static Spatializer asSpatializer(Object object) {
        return (Spatializer) object;
    }

    /**
     * The object's string form is appended right after the message with no separator, so "bad: "
     * and 5 give "bad: 5". The method always throws.
     */
    public static void throwReflectionError(Object object, String message) {
        String str = new StringBuilder(message).append(object).toString();
        throw new kotlin.reflect.jvm.internal.KotlinReflectionInternalError(str);
    }

    /**
     * Wraps the message and cause in a checked IOException and throws it even though the method
     * declares no checked exception. The throw keyword only satisfies the compiler, because
     * sneakyThrow never returns.
     */
    public static void throwIoError(String message, Throwable throwable) {
        throw sneakyThrow(new IOException(message, throwable));
    }

    public static DeletionRequest.Builder setEnd(DeletionRequest.Builder builder, Instant instant) {
        return builder.setEnd(instant);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at runtime, so this cast checks nothing and the original
        // Throwable propagates unchanged. At the call site T is inferred as RuntimeException,
        // which is why no throws clause is needed there.
        throw (T) thrown;
    }
}
