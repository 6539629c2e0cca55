package com.torbera.usbtools;

/**
 * A dimension id; getDimensionPixelSize turns it into pixels for the current screen density.
 */
public final class R$dimen {
    public static int normalPadding = 2131166733;
}
