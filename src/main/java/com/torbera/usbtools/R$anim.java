package com.torbera.usbtools;

/**
 * Ids of fragment transition animations; an id with no matching resource fails at load time with
 * Resources.NotFoundException.
 */
public final class R$anim {
    public static int fragment_enter_back = 2130772000;
    public static int fragment_enter_forward = 2130772001;
    public static int fragment_exit_back = 2130772002;
    public static int fragment_exit_forward = 2130772003;
}
