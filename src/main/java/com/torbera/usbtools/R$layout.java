package com.torbera.usbtools;

/**
 * Layout ids passed to an inflater or setContentView; each names one layout, and which view ids
 * can be found afterwards depends on the layout inflated.
 */
public final class R$layout {
    public static int activity_main = 2131558432;
    public static int content_main = 2131558654;
    public static int fragment_backup = 2131558706;
    public static int fragment_bad_blocks = 2131558707;
    public static int fragment_benchmark = 2131558708;
    public static int fragment_defragmenter = 2131558710;
    public static int fragment_device_info = 2131558711;
    public static int fragment_format = 2131558712;
    public static int fragment_game_converter = 2131558713;
    public static int fragment_main = 2131558714;
    public static int fragment_partition_manager = 2131558715;
    public static int fragment_ps2 = 2131558716;
    public static int fragment_ps3 = 2131558717;
    public static int fragment_wipe = 2131558718;
    public static int group_diagnostics_info = 2131558719;
    public static int group_disk_management = 2131558720;
    public static int group_gaming_tools = 2131558721;
}
