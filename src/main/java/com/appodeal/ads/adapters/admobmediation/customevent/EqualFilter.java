/*
 * Builds a comparison filter whose function tests the fixed operand for exact double equality with
 * each value.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

public final class EqualFilter extends ComparisonFilter {
    public EqualFilter(double d) {
        super(new ComparisonFunction(d, (byte) 0));
    }

    public static final boolean isEqual(double d, double d2) {
        return d == d2;
    }
}
