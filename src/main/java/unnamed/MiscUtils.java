package unnamed;

import kotlin.jvm.internal.ReflectionFactory;

import android.util.Log;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.IntOffset;
import androidx.recyclerview.widget.RecyclerView;
import androidx.savedstate.SavedStateReaderKt;

import com.ironsource.mediationsdk.logger.IronLog;

import java.util.HashMap;

import kotlin.jvm.functions.Function3;
import kotlin.reflect.KClass;
import kotlin.reflect.KMutableProperty1;

import org.xml.sax.Attributes;

public abstract class MiscUtils {
    /**
     * Logs d followed by e as an error with throwable attached, then reports rethrowable, which
     * may be a different object.
     */
    public static void logErrorAndRethrow(String d, String e, String tag, Throwable throwable, Throwable rethrowable) {
        final StringBuilder builder = new StringBuilder(d);
        builder.append(e);
        Log.e(tag, builder.toString(), throwable);
        CrashReporter.report(rethrowable);
    }

    /**
     * The message is s followed by n, so "count: " and 3 give "count: 3".
     */
    public static void logWarning(int n, String s, String tag) {
        final StringBuilder builder = new StringBuilder(s);
        builder.append(n);
        android.util.Log.w(tag, builder.toString());
    }

    /**
     * Invokes function3 with n first, then opens a replaceable group keyed by n2, which the caller
     * has to end.
     */
    public static void invokeComposable(final int n, final Function3 function3, final SkippableUpdater skippableUpdater, final Composer composer, final int n2) {
        function3.invoke(skippableUpdater, composer, n);
        composer.startReplaceableGroup(n2);
    }

    /**
     * Returns n moved by placeable2's apparent-to-real offset; placeable itself is only passed to
     * the motion frame call.
     */
    public static long computePlacementOffset(final Placeable.PlacementScope placementScope, final Placeable placeable, final Placeable placeable2, final long n) {
        placementScope.handleMotionFrameOfReferencePlacement(placeable);
        return IntOffset.plus_qkQi6aY(n, Placeable._access$getApparentToRealOffset_nOcc_ac(placeable2));
    }

    /**
     * Caps n + n2 at n3, then subtracts n4: n=10, n2=5, n3=12, n4=2 gives 10. A large n + n2 can
     * overflow before the cap.
     */
    public static int clampedOffset(final int n, final int n2, final int n3, final int n4) {
        return Math.min(n3, n + n2) - n4;
    }

    /**
     * Appends in the order s, n, s2, n2, so "w=", 4, " h=", 3 gives "w=4 h=3".
     */
    public static void appendSize(final int n, final int n2, final String s, final String s2, final StringBuilder sb) {
        sb.append(s);
        sb.append(n);
        sb.append(s2);
        sb.append(n2);
    }

    public static int attributeOrdinal(final Attributes attributes, final int n) {
        return SvgAttribute.fromName(attributes.getLocalName(n)).ordinal();
    }

    /**
     * The canvas restore comes before the size is set.
     */
    public static void restoreAndSetSize(final DrawContext drawContext, final long size) {
        drawContext.getCanvas().restore();
        drawContext.setSize_uvyYCjk(size);
    }

    public static String exceptionLabelString(final RecyclerView recyclerView, final StringBuilder sb) {
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    /**
     * Adds n to the encoded size of n2.
     */
    public static int sumWith(final int n, final Integer n2) {
        return CodedOutput.computeSize(n2) + n;
    }

    public static void logVerbose(final StringBuilder sb, final String s, final String s2, final IronLog ironLog) {
        sb.append(s);
        sb.append(s2);
        ironLog.verbose(sb.toString());
    }

    /**
     * Maps an SVG unit name to a code from 1 for px to 9 for percent. Matching is case-sensitive.
     */
    public static int parseUnit(final String s) {
        if (s != null) {
            if (s.equals("px")) {
                return 1;
            }
            if (s.equals("em")) {
                return 2;
            }
            if (s.equals("ex")) {
                return 3;
            }
            if (s.equals("in")) {
                return 4;
            }
            if (s.equals("cm")) {
                return 5;
            }
            if (s.equals("mm")) {
                return 6;
            }
            if (s.equals("pt")) {
                return 7;
            }
            if (s.equals("pc")) {
                return 8;
            }
            if (s.equals("percent")) {
                return 9;
            }
            // Unknown names raise an argument error, and 0 is returned only if that call returns.
            ArgumentErrors.raise("No enum constant com.caverock.androidsvg.SVG.Unit.".concat(s));
            return 0;
        }
        // A null name raises its own error before any comparison.
        NullErrors.raise("Name is null");
        return 0;
    }

    public static String buildString(final int n, final int n2, final String s, final String s2, final StringBuilder sb) {
        sb.append(s);
        sb.append(n);
        sb.append(s2);
        sb.append(n2);
        return sb.toString();
    }

    /**
     * s is only null-checked; the result is s2, s3 and s4 joined.
     */
    public static String concatThree(final String s, final String s2, final String s3, final String s4) {
        s.getClass();
        final StringBuilder sb = new StringBuilder(s2);
        sb.append(s3);
        sb.append(s4);
        return sb.toString();
    }

    public static String objectToString(final Object o, final String s) {
        // A null o appends as "null".
        return new StringBuilder(s).append(o).toString().toString();
    }

    public static String classToString(final ReflectionFactory reflectionFactory, final Class clazz, final StringBuilder sb) {
        sb.append(reflectionFactory.getOrCreateKotlinClass(clazz));
        return sb.toString();
    }

    public static String concatWithMiddle(final String s, final Object o, final String s2) {
        return new StringBuilder(s).append(o).append(s2).toString();
    }

    public static String appendToBuilder(final StringBuilder sb, final Object o, final String s) {
        sb.append(o);
        sb.append(s);
        return sb.toString();
    }

    public static String kClassToString(final String s, final KClass kClass, final String s2) {
        return new StringBuilder(s).append(kClass).append(s2).toString();
    }

    public static void appendLong(final StringBuilder sb, final String s, final long n, final String s2) {
        sb.append(s);
        sb.append(n);
        sb.append(s2);
    }

    public static String concatLong(final long n, final String s, final String s2) {
        return new StringBuilder(s).append(n).append(s2).toString();
    }

    /**
     * n sets the builder's initial capacity; it is not part of the text.
     */
    public static StringBuilder newBuilder(final int n, final String s, final String s2, final String s3) {
        return new StringBuilder(n).append(s).append(s2).append(s3);
    }

    public static StringBuilder newBuilderWithLong(final long n, final String s, final String s2, final int n2) {
        return new StringBuilder(s).append(n).append(s2).append(n2);
    }

    /**
     * Reports the missing key first, then returns a new exception for the caller to throw.
     */
    public static KeyNotFoundException keyNotFound(final String s) {
        SavedStateReaderKt.keyOrValueNotFoundError(s);
        return new KeyNotFoundException();
    }

    /**
     * n2 is boxed before the put; if s equals s2, the second put wins and the key holds n2.
     */
    public static void putTwoEntries(final HashMap map, final String s, final Integer n, final int n2, final String s2) {
        map.put(s, n);
        map.put(s2, Integer.valueOf((int)n2));
    }

    public static KMutableProperty1 mutablePropertyOf(final Class clazz, final String s, final String s2, final int n, final ReflectionFactory reflectionFactory) {
        return reflectionFactory.mutableProperty1(new MutablePropertyRef(clazz, s, s2, n));
    }

    /**
     * Sets s to n on the sequence, then returns the inspector's properties.
     */
    public static ValueElementSequence addProperty(final float n, final ValueElementSequence valueElementSequence, final String s, final InspectorInfo inspectorInfo) {
        valueElementSequence.set(s, n);
        return inspectorInfo.getProperties();
    }
}
