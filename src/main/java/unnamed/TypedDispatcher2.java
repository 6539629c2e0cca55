/*
 * Static helpers that read fields of Android platform objects (MediaParser seek points and track
 * data, PackageInfo signing info and DRM scheme data), test for or cast to platform types, and
 * build messages for thrown exceptions. An instance also serves as a TabLayoutMediator tab
 * strategy. Every throw helper returns void and always throws, so callers such as CacheEntry
 * follow a call with a statement that is never reached.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;
import android.media.DrmInitData;
import android.media.MediaFormat;
import android.media.MediaParser;
import android.os.Bundle;
import android.os.ProfilingManager;
import android.text.PrecomputedText;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;


import java.io.IOException;
import java.util.UUID;

public final class TypedDispatcher2 implements TabLayoutMediator.TabConfigurationStrategy {
    public final byte type;

    public TypedDispatcher2(byte type) {
        this.type = type;
    }

    public static long getTimeMicros(MediaParser.SeekPoint point) {
        return point.timeMicros;
    }

    public static SigningInfo getSigningInfo(PackageInfo info) {
        return info.signingInfo;
    }

    public static DrmInitData getDrmInitData(MediaParser.TrackData data) {
        return data.drmInitData;
    }

    public static MediaFormat getMediaFormat(MediaParser.TrackData data) {
        return data.mediaFormat;
    }

    /**
     * Unchecked at compile time; throws ClassCastException when the value is not a
     * ProfilingManager.
     */
    public static ProfilingManager asProfilingManager(Object value) {
        return (ProfilingManager) value;
    }

    public static Class profilingManagerClass() {
        return ProfilingManager.class;
    }

    public static UUID getSchemeUuid(DrmInitData.SchemeInitData data) {
        return data.uuid;
    }

    /**
     * The int becomes a char appended after the value: (41, "x", "bad (") builds "bad (x)".
     */
    public static void throwIllegalArgumentWithChar(int charCode, Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append((char) charCode).toString());
    }

    /**
     * The arguments are out of message order: (5, "index ", 3, " out of size ") builds "index 5
     * out of size 3".
     */
    public static void throwIndexOutOfBounds(int first, String prefix, int last, Object middle) {
        String message = new StringBuilder(prefix).append(first).append(middle).append(last).toString();
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * A null message throws NullPointerException from toString instead of
     * IllegalArgumentException.
     */
    public static void throwIllegalArgument(Object message) {
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalArgumentOfFour(Object first, Object second, Object third, Object fourth, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * String concatenation writes any null part as "null", and the cause is attached to the new
     * exception.
     */
    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    /**
     * Unlike the three-part helpers, the prefix comes last in the parameter list here.
     */
    public static void throwIllegalState(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwIllegalArgumentOfThree(String prefix, Object first, Object second, Object third) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Returns false for null, as instanceof does.
     */
    public static boolean isPrecomputedText(Object value) {
        return value instanceof PrecomputedText;
    }

    /**
     * This is the only helper that throws a checked exception, so its callers must handle or
     * declare IOException.
     */
    public static void throwIOException(Object value, String prefix) throws IOException {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IOException(message);
    }

    public static void throwIllegalStateOfThree(String prefix, Object first, Object second, Object third) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
        throw new IllegalStateException(message);
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // The only effect is a NullPointerException for a null tab; the tab's text and icon are
        // left unchanged.
        tab.getClass();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
