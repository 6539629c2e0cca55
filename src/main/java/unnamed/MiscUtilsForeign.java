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

// Foreign members of MiscUtils, moved out verbatim: Compose layout / drawing, AndroidSVG units,
// RecyclerView, protobuf sizes, ironSource logging and Kotlin reflection helpers. Stays out of the build.
final class MiscUtilsForeign {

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

    public static String classToString(final ReflectionFactory reflectionFactory, final Class clazz, final StringBuilder sb) {
        sb.append(reflectionFactory.getOrCreateKotlinClass(clazz));
        return sb.toString();
    }

    public static String kClassToString(final String s, final KClass kClass, final String s2) {
        return new StringBuilder(s).append(kClass).append(s2).toString();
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

