/*
 * Builds a comparison filter whose function is true when the fixed operand is at least the value.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

public final class GreaterOrEqualFilter extends ComparisonFilter {
    public GreaterOrEqualFilter(double d) {
        super(new ComparisonFunction(d, (byte) 2));
    }

    public static final boolean isGreaterOrEqual(double d, double d2) {
        return d >= d2;
    }
}
