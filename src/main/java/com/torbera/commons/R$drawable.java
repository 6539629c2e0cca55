package com.torbera.commons;

/**
 * Drawable resource ids; the fields are not final and are read at run time.
 */
public final class R$drawable {
    public static int bg_badge_active = 2131230915;
    public static int bg_badge_incomplete = 2131230916;
    public static int bg_bottom_sheet = 2131230917;
    public static int bg_free_token_highlight = 2131230919;
    public static int bg_popup_menu = 2131230920;
    public static int bg_premium_dialog = 2131230921;
    public static int bg_premium_dialog_dark = 2131230922;
    public static int bg_sheet_handle = 2131230923;
    public static int bg_theme_card = 2131230924;
    public static int bg_theme_thumb = 2131230925;
    public static int bg_warning_banner = 2131230927;
    public static int btn_drawable = 2131231100;
    public static int button_text = 2131231107;
    public static int custom_spinner_background = 2131231147;
    public static int dialog_card_bg = 2131231164;
    public static int dialog_layout_bg = 2131231165;
    public static int erasure_segment_bg = 2131231184;
    public static int help_outline = 2131231283;
    public static int ic_5_tokens = 2131231311;
    public static int ic_add = 2131231312;
    public static int ic_arrow_left = 2131231315;
    public static int ic_arrow_right = 2131231316;
    public static int ic_boot_menu = 2131231317;
    public static int ic_chevron_end = 2131231324;
    public static int ic_close = 2131231327;
    public static int ic_copy = 2131231328;
    public static int ic_cut = 2131231329;
    public static int ic_delete = 2131231330;
    public static int ic_edit = 2131231331;
    public static int ic_expand_more = 2131231333;
    public static int ic_file = 2131231335;
    public static int ic_file_apk = 2131231336;
    public static int ic_file_archive = 2131231337;
    public static int ic_file_audio = 2131231338;
    public static int ic_file_document = 2131231339;
    public static int ic_file_image = 2131231340;
    public static int ic_file_video = 2131231341;
    public static int ic_folder = 2131231342;
    public static int ic_free_token = 2131231343;
    public static int ic_info = 2131231345;
    public static int ic_menu = 2131231352;
    public static int ic_palette = 2131231359;
    public static int ic_partition = 2131231360;
    public static int ic_paste = 2131231361;
    public static int ic_play_arrow = 2131231362;
    public static int ic_pro = 2131231363;
    public static int ic_public = 2131231364;
    public static int ic_search = 2131231370;
    public static int ic_select_all = 2131231372;
    public static int ic_sort = 2131231373;
    public static int ic_star = 2131231375;
    public static int ic_token = 2131231376;
    public static int ic_usb_disabled = 2131231377;
    public static int ic_usb_enabled = 2131231378;
    public static int ic_ventoy_default_preview = 2131231379;
    public static int indialog_btn_drawable = 2131231390;
    public static int indialog_button_text = 2131231391;
    public static int mask = 2131231433;
    public static int mask2 = 2131231434;
    /**
     * The four tutorial images are separate ids. Code should refer to them by name rather than
     * assume the numbers are consecutive.
     */
    public static int otg_tut_1 = 2131231804;
    public static int otg_tut_2 = 2131231805;
    public static int otg_tut_3 = 2131231806;
    public static int otg_tut_4 = 2131231807;
    public static int tab_selector = 2131231882;
    public static int toast_background = 2131231908;
}
