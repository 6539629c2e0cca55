/*
 * Maps a DynamicScheme to the result of one static MaterialDynamicColors method, chosen by the
 * byte mode fixed at construction. One class covers thirty choices, so callers hold several
 * instances that differ only in mode. apply casts its argument and returns that method's result as
 * is. Nothing is cached, so every call repeats the lookup on the scheme passed in.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper implements Function {
    /**
     * Values 0 to 28 pick the listed methods; every other byte, negative ones included, selects
     * q1.
     */
    public final byte mode;

    public DynamicColorMapper(byte mode) {
        this.mode = mode;
    }

    /**
     * In every branch the cast throws ClassCastException before any method runs when the argument
     * is not a DynamicScheme. A null argument passes the cast and reaches the chosen method.
     */
    @Override
    public final Object apply(Object obj) {
        Object result;
        switch (this.mode) {
            case (byte) 0:
                // The modes follow no order of method names, so the byte-to-method table has to be
                // read case by case; for instance, mode 5 calls W and mode 20 calls c1.
                result = MaterialDynamicColors.J0((DynamicScheme) obj);
                break;
            case (byte) 1:
                result = MaterialDynamicColors.O0((DynamicScheme) obj);
                break;
            case (byte) 2:
                result = MaterialDynamicColors.U0((DynamicScheme) obj);
                break;
            case (byte) 3:
                result = MaterialDynamicColors.T((DynamicScheme) obj);
                break;
            case (byte) 4:
                result = MaterialDynamicColors.U1((DynamicScheme) obj);
                break;
            case (byte) 5:
                result = MaterialDynamicColors.W((DynamicScheme) obj);
                break;
            case (byte) 6:
                result = MaterialDynamicColors.q((DynamicScheme) obj);
                break;
            case (byte) 7:
                result = MaterialDynamicColors.C1((DynamicScheme) obj);
                break;
            case (byte) 8:
                result = MaterialDynamicColors.e0((DynamicScheme) obj);
                break;
            case (byte) 9:
                result = MaterialDynamicColors.l0((DynamicScheme) obj);
                break;
            case (byte) 10:
                result = MaterialDynamicColors.v0((DynamicScheme) obj);
                break;
            case (byte) 11:
                result = MaterialDynamicColors.N((DynamicScheme) obj);
                break;
            case (byte) 12:
                result = MaterialDynamicColors.y0((DynamicScheme) obj);
                break;
            case (byte) 13:
                result = MaterialDynamicColors.r0((DynamicScheme) obj);
                break;
            case (byte) 14:
                result = MaterialDynamicColors.b1((DynamicScheme) obj);
                break;
            case (byte) 15:
                result = MaterialDynamicColors.K0((DynamicScheme) obj);
                break;
            case (byte) 16:
                result = MaterialDynamicColors.D((DynamicScheme) obj);
                break;
            case (byte) 17:
                result = MaterialDynamicColors.w1((DynamicScheme) obj);
                break;
            case (byte) 18:
                result = MaterialDynamicColors.f2((DynamicScheme) obj);
                break;
            case (byte) 19:
                result = MaterialDynamicColors.O1((DynamicScheme) obj);
                break;
            case (byte) 20:
                result = MaterialDynamicColors.c1((DynamicScheme) obj);
                break;
            case (byte) 21:
                result = MaterialDynamicColors.H0((DynamicScheme) obj);
                break;
            case (byte) 22:
                result = MaterialDynamicColors.j((DynamicScheme) obj);
                break;
            case (byte) 23:
                result = MaterialDynamicColors.r1((DynamicScheme) obj);
                break;
            case (byte) 24:
                result = MaterialDynamicColors.c2((DynamicScheme) obj);
                break;
            case (byte) 25:
                result = MaterialDynamicColors.u((DynamicScheme) obj);
                break;
            case (byte) 26:
                result = MaterialDynamicColors.Z((DynamicScheme) obj);
                break;
            case (byte) 27:
                result = MaterialDynamicColors.n0((DynamicScheme) obj);
                break;
            case (byte) 28:
                result = MaterialDynamicColors.F1((DynamicScheme) obj);
                break;
            // Reached for mode 29 and above and for negative bytes, so an unexpected mode yields
            // q1's result instead of failing.
            default:
                result = MaterialDynamicColors.q1((DynamicScheme) obj);
                break;
        }
        return result;
    }
}
