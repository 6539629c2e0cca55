package com.torbera.stackabledialogfragment;

/**
 * Ids of the slide animations; give them to the framework as animation resources, not as durations
 * or offsets.
 */
public final class R$anim {
    public static int slide_down_stackable_dialog_anim = 2130772029;
    public static int slide_down_stackable_dialog_long_anim = 2130772030;
    public static int slide_down_stackable_dialog_short_anim = 2130772031;
    public static int slide_up_stackable_dialog_anim = 2130772032;
    public static int slide_up_stackable_dialog_long_anim = 2130772033;
    public static int slide_up_stackable_dialog_short_anim = 2130772034;
}
