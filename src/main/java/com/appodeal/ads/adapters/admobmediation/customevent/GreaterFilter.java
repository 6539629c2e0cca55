/*
 * Builds a comparison filter whose function is true when the fixed operand exceeds the value.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

public final class GreaterFilter extends ComparisonFilter {
    public GreaterFilter(double d) {
        super(new ComparisonFunction(d, (byte) 1));
    }

    public static final boolean isGreater(double d, double d2) {
        return d > d2;
    }
}
