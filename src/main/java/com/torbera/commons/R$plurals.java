package com.torbera.commons;

/**
 * Plural resource ids. These need a quantity-aware lookup such as getQuantityString, not a plain
 * string lookup.
 */
public final class R$plurals {
    public static int defragmenter_result_incomplete = 2131820544;
    public static int defragmenter_result_partial = 2131820545;
}
