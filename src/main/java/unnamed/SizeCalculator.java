/*
 * Static helpers that count decimal digits, add up integer terms, some including a library size
 * function's result, and assemble strings.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzidj;
import com.google.android.gms.internal.consent_sdk.zzpv;
import com.ironsource.adqualitysdk.sdk.i.u4f4;

public abstract class SizeCalculator {
    public static int decimalLengthPlus(int value, int extra) {
        // Counts the characters of the decimal form, sign included: -123 with an extra of 2 gives
        // 6.
        return String.valueOf(value).length() + extra;
    }

    public static int consentSizeSum(int value, int first, int second) {
        return zzpv.zzC(value) + first + second;
    }

    public static int adsSizeSum(int value, int first, int second, int third) {
        return zzidj.zzF(value) + first + second + third;
    }

    public static int sum(int first, int second, int third, int fourth, int fifth) {
        return first + second + third + fourth + fifth;
    }

    /**
     * Appends to the caller's builder and returns all of its contents, including any text it held
     * before.
     */
    public static String appendAndBuild(int value, String prefix, String suffix, StringBuilder builder) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concat(String first, String second, String third) {
        return u4f4.ﾒ(first, second, new StringBuilder(), third);
    }
}
