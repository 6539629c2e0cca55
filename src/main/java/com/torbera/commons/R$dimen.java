package com.torbera.commons;

/**
 * Dimension resource ids. Like the other resource id classes, the fields are not final and are
 * read at run time.
 */
public final class R$dimen {
    public static int activity_horizontal_margin = 2131165265;
    public static int activity_vertical_margin = 2131165266;
    public static int card_margin = 2131165353;
    public static int fab_margin = 2131165565;
    public static int nav_header_height = 2131166730;
    public static int nav_header_vertical_spacing = 2131166731;
    public static int normalPadding = 2131166733;
}
