package com.torbera.usbtools;

/**
 * Drawable ids. ic_launcher_background and ic_launcher_foreground here are distinct from the
 * mipmap entries of the same names, which carry other values.
 */
public final class R$drawable {
    public static int bg_popup_menu = 2131230920;
    public static int custom_spinner_background = 2131231147;
    public static int dialog_rounded_bg = 2131231166;
    public static int ic_add = 2131231312;
    public static int ic_file = 2131231335;
    public static int ic_folder = 2131231342;
    public static int ic_launcher_background = 2131231347;
    public static int ic_launcher_foreground = 2131231348;
    public static int ic_menu = 2131231352;
    public static int ic_partition = 2131231360;
    public static int logo = 2131231397;
    public static int out_date_dialog_bg = 2131231808;
    public static int out_date_dialog_btn_bg = 2131231809;
    public static int splash_screen = 2131231879;
    public static int splash_screen_foreground = 2131231880;
    public static int splash_screen_round = 2131231881;
}
