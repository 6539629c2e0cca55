/*
 * Packs many small single-argument conversions into one Function whose mode byte, fixed at
 * construction, decides what apply does with its input. Modes 0 to 15 pass a DynamicScheme to
 * static MaterialDynamicColors methods, 16 to 24 snapshot, box, cast or build Guava and java.util
 * values, and 25 onward take a String. Input is cast inside each branch, so a wrong input type
 * fails with ClassCastException only when apply runs.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableTable;
import com.google.common.math.StatsAccumulator;

import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Spliterator;
import java.util.function.Function;

public final class ColorSchemeFunction implements Function {
    public final byte $mode;

    public ColorSchemeFunction(byte b) {
        this.$mode = b;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$mode) {
            case 0:
                return MaterialDynamicColors.X((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.B1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.R((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.u0((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.w0((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.K((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.Y1((DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.O((DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.d((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.J((DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.S0((DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.X0((DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.q0((DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.i0((DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.W1((DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.P1((DynamicScheme) obj);
            case 16:
                // Mode 16 returns the accumulator's snapshot, a Stats value unaffected by later
                // additions to the accumulator.
                return ((StatsAccumulator) obj).snapshot();
            case 17:
                // Modes 17, 18 and 22 unbox first, so a null input throws NullPointerException
                // instead of giving an empty optional.
                return OptionalInt.of(((Integer) obj).intValue());
            case 18:
                return OptionalDouble.of(((Double) obj).doubleValue());
            case 19:
                // Modes 19, 20, 21 and 23 return the input itself; the cast only checks that it is
                // the expected Spliterator kind.
                return (Spliterator.OfDouble) obj;
            case 20:
                return (Spliterator.OfLong) obj;
            case 21:
                return (Spliterator) obj;
            case 22:
                return OptionalLong.of(((Long) obj).longValue());
            case 23:
                return (Spliterator.OfInt) obj;
            case 24:
                // buildOrThrow throws IllegalArgumentException if the builder holds two cells with
                // the same row and column key.
                return ((ImmutableTable.Builder) obj).buildOrThrow();
            case 25:
                return com.mbridge.msdk.config.dynamic.binddata.wrapper.a.b((String) obj);
            case 26:
                // Both case conversions use the default locale, so results vary with it; under a
                // Turkish locale, upper-casing "i" gives a dotted capital instead of "I".
                return ((String) obj).toLowerCase();
            // Mode 27 and every byte value not listed above upper-case the input.
            default:
                return ((String) obj).toUpperCase();
        }
    }
}
