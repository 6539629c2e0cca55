/*
 * Builds a comparison filter whose function is true when the fixed operand is at most the value.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

public final class LessOrEqualFilter extends ComparisonFilter {
    public LessOrEqualFilter(double d) {
        super(new ComparisonFunction(d, (byte) 4));
    }

    public static final boolean isLessOrEqual(double d, double d2) {
        return d <= d2;
    }
}
