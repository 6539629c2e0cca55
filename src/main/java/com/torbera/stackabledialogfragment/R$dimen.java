package com.torbera.stackabledialogfragment;

/**
 * These are dimension ids, not pixel sizes; resolve each through Resources before using it as an
 * inset.
 */
public final class R$dimen {
    public static int dialog_bottom_inset = 2131165455;
    public static int dialog_end_inset = 2131165456;
    public static int dialog_stack_height_inset = 2131165457;
    public static int dialog_stack_width_inset = 2131165458;
    public static int dialog_start_inset = 2131165459;
    public static int dialog_top_inset = 2131165460;
}
