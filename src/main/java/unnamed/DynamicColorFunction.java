/*
 * Maps a DynamicScheme to one of thirty MaterialDynamicColors entries, chosen once by the kind
 * byte, so one class serves every such color wherever a java.util.function.Function is needed.
 * apply returns whatever the chosen static method returns, unchanged.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
    /**
     * The explicit values are 0 to 28. Every other byte, including negatives, selects the
     * fallback.
     */
    public final byte kind;

    public DynamicColorFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        byte b = this.kind;
        // Casting before the switch means an input that is not a DynamicScheme throws
        // ClassCastException for every kind.
        DynamicScheme ds = (DynamicScheme) input;
        // Each case is a fixed lookup with no computation. For example, kind 12 returns
        // MaterialDynamicColors.L0(ds) and kind 28 returns v1(ds).
        switch (b) {
            case 0:
                return MaterialDynamicColors.V1(ds);
            case 1:
                return MaterialDynamicColors.s(ds);
            case 2:
                return MaterialDynamicColors.A1(ds);
            case 3:
                return MaterialDynamicColors.b0(ds);
            case 4:
                return MaterialDynamicColors.d2(ds);
            case 5:
                return MaterialDynamicColors.d1(ds);
            case 6:
                return MaterialDynamicColors.x0(ds);
            case 7:
                return MaterialDynamicColors.E1(ds);
            case 8:
                return MaterialDynamicColors.g(ds);
            case 9:
                return MaterialDynamicColors.t1(ds);
            case 10:
                return MaterialDynamicColors.L(ds);
            case 11:
                return MaterialDynamicColors.d0(ds);
            case 12:
                return MaterialDynamicColors.L0(ds);
            case 13:
                return MaterialDynamicColors.M0(ds);
            case 14:
                return MaterialDynamicColors.U(ds);
            case 15:
                return MaterialDynamicColors.a1(ds);
            case 16:
                return MaterialDynamicColors.N1(ds);
            case 17:
                return MaterialDynamicColors.o1(ds);
            case 18:
                return MaterialDynamicColors.c(ds);
            case 19:
                return MaterialDynamicColors.P0(ds);
            case 20:
                return MaterialDynamicColors.k0(ds);
            case 21:
                return MaterialDynamicColors.H1(ds);
            case 22:
                return MaterialDynamicColors.R1(ds);
            case 23:
                return MaterialDynamicColors.b(ds);
            case 24:
                return MaterialDynamicColors.m0(ds);
            case 25:
                return MaterialDynamicColors.Y0(ds);
            case 26:
                return MaterialDynamicColors.E(ds);
            case 27:
                return MaterialDynamicColors.T0(ds);
            case 28:
                return MaterialDynamicColors.v1(ds);
            // Catches kind 29 and any value outside 0 to 28; all of them return Q0(ds).
            default:
                return MaterialDynamicColors.Q0(ds);
        }
    }
}
