package com.torbera.stackabledialogfragment;

/**
 * Holds a drawable id; resolve it through Resources or a view setter, never use it as a colour.
 */
public final class R$drawable {
    public static int bg_transparent = 2131230926;
}
