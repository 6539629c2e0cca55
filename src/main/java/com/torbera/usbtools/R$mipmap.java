package com.torbera.usbtools;

/**
 * Mipmap ids; ic_launcher_background here differs in value from the drawable of the same name.
 */
public final class R$mipmap {
    public static int ic_launcher = 2131755014;
    public static int ic_launcher_background = 2131755015;
    public static int ic_launcher_foreground = 2131755016;
    public static int ic_launcher_round = 2131755017;
}
