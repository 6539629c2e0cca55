/*
 * Builds a comparison filter whose function is true when the fixed operand is below the value.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

public final class LessFilter extends ComparisonFilter {
    public LessFilter(double d) {
        super(new ComparisonFunction(d, (byte) 3));
    }

    public static final boolean isLess(double d, double d2) {
        return d < d2;
    }
}
