/*
 * Evaluates one fixed comparison between a stored operand and each value it is applied to, returns
 * a boxed Boolean, and is the function the five comparison filters hand to their superclass.
 */
package com.appodeal.ads.adapters.admobmediation.customevent;

import kotlin.jvm.functions.Function1;

/**
 * Compares the operand with the given value; {@code type} selects the comparison.
 */
public final class ComparisonFunction implements Function1 {
    public final double operand;
    public final byte type;

    public ComparisonFunction(double d, byte b) {
        this.type = b;
        this.operand = d;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean isLess;
        boolean isLessOrEqual;
        boolean isGreater;
        boolean isGreaterOrEqual;
        boolean isEqual;
        // Unboxing requires a Double argument: null throws NullPointerException and any other type
        // throws ClassCastException.
        double doubleValue = (Double) obj;
        byte b = this.type;
        double d = this.operand;
        // Codes 0 to 3 pick equal, greater, greater-or-equal and less, and any other code falls to
        // less-or-equal. The operand is always the left side, so type 1 with operand 5.0 and value
        // 3.0 tests 5.0 > 3.0 and yields true.
        switch (b) {
            case 0:
                isEqual = EqualFilter.isEqual(d, doubleValue);
                return Boolean.valueOf(isEqual);
            case 1:
                isGreater = GreaterFilter.isGreater(d, doubleValue);
                return Boolean.valueOf(isGreater);
            case 2:
                isGreaterOrEqual = GreaterOrEqualFilter.isGreaterOrEqual(d, doubleValue);
                return Boolean.valueOf(isGreaterOrEqual);
            case 3:
                isLess = LessFilter.isLess(d, doubleValue);
                return Boolean.valueOf(isLess);
            default:
                isLessOrEqual = LessOrEqualFilter.isLessOrEqual(d, doubleValue);
                return Boolean.valueOf(isLessOrEqual);
        }
    }
}
