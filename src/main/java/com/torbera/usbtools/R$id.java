package com.torbera.usbtools;

/**
 * View ids for findViewById, which returns null when the current hierarchy holds no view with the
 * id, so an id from another layout compiles but fails at run time. The fields are static but not
 * final, hence not constant expressions: they cannot be switch case labels, so branch on them with
 * if and else.
 */
public final class R$id {
    /**
     * Values ascend in the same alphabetical order as the names, and no two fields share a value.
     */
    public static int actions_buttons_group = 2131361875;
    public static int app_bar = 2131361928;
    public static int appodealBannerView = 2131361954;
    public static int appodealMRecView = 2131361955;
    public static int appodealNativeView = 2131361956;
    public static int banner_card_view = 2131361976;
    /**
     * Button ids are plain ints; one listener can serve several buttons by comparing View.getId()
     * against these fields with if and else.
     */
    public static int btnEject = 2131362104;
    public static int btn_apply_changes = 2131362114;
    public static int btn_backup = 2131362115;
    public static int btn_backup_partition = 2131362116;
    public static int btn_clear_games = 2131362121;
    public static int btn_convert = 2131362122;
    public static int btn_convert_partition_table = 2131362123;
    public static int btn_create_img = 2131362124;
    public static int btn_create_partition = 2131362125;
    public static int btn_defragment_games = 2131362126;
    public static int btn_delete_game = 2131362127;
    public static int btn_detect_sdcard = 2131362128;
    public static int btn_download_arts = 2131362129;
    public static int btn_export_games = 2131362140;
    public static int btn_fix = 2131362141;
    public static int btn_format = 2131362142;
    public static int btn_format_partition = 2131362143;
    public static int btn_grant_su = 2131362144;
    public static int btn_import_game_from_iso = 2131362146;
    public static int btn_import_games_from_ul = 2131362147;
    public static int btn_import_vcd_game = 2131362148;
    public static int btn_pick_dest = 2131362150;
    public static int btn_pick_img = 2131362151;
    public static int btn_pick_source = 2131362152;
    public static int btn_ps3_extract = 2131362153;
    public static int btn_ps3_info = 2131362154;
    public static int btn_ps3_join = 2131362155;
    public static int btn_ps3_make = 2131362156;
    public static int btn_ps3_modify = 2131362157;
    public static int btn_ps3_patch = 2131362158;
    public static int btn_ps3_split = 2131362159;
    public static int btn_ps3_split_pkg = 2131362160;
    public static int btn_regenerate_ul_cfg = 2131362161;
    public static int btn_remove_partition = 2131362162;
    public static int btn_rename_game = 2131362163;
    public static int btn_rename_partition = 2131362164;
    public static int btn_restore = 2131362166;
    public static int btn_restore_partition = 2131362167;
    public static int btn_start = 2131362169;
    public static int btn_undo = 2131362170;
    public static int btn_wipe = 2131362172;
    public static int btn_wipe_partition = 2131362173;
    public static int btn_wipe_view_document = 2131362174;
    public static int card_backup = 2131362188;
    public static int card_bad_blocks = 2131362189;
    public static int card_benchmark = 2131362190;
    public static int card_device_info = 2131362191;
    public static int card_fat32_defragmenter = 2131362192;
    public static int card_format = 2131362193;
    public static int card_game_converter = 2131362195;
    public static int card_partition_manager = 2131362196;
    public static int card_ps2_usb_utils = 2131362198;
    public static int card_ps3_usb_utils = 2131362199;
    public static int card_vcd_options = 2131362200;
    public static int card_wipe = 2131362201;
    public static int card_wipe_result = 2131362202;
    public static int card_wipe_verification = 2131362203;
    public static int changes_text_input = 2131362215;
    public static int chk_detect_fakes = 2131362219;
    public static int cluster_size_spinner = 2131362243;
    public static int dest_format_spinner = 2131362304;
    public static int divider = 2131362340;
    public static int et_changes = 2131362402;
    public static int et_label = 2131362410;
    public static int filesystem_spinner = 2131362469;
    /**
     * Container id for fragment transactions; adding or replacing into it needs a view carrying
     * this id in the current layout, or the transaction fails at run time.
     */
    public static int fragment_container_view = 2131362490;
    public static int games_list_group = 2131362495;
    public static int gl_1 = 2131362499;
    public static int gl_2 = 2131362500;
    public static int gl_ve = 2131362505;
    public static int gl_vs = 2131362506;
    public static int group_wipe_verification = 2131362511;
    public static int header_wipe_verification = 2131362523;
    public static int ib_help = 2131362579;
    public static int ib_star = 2131362580;
    public static int icon_wipe_verification_expand = 2131362599;
    public static int iv_plus = 2131362901;
    public static int iv_pops_banner_chevron = 2131362902;
    public static int iv_pops_banner_icon = 2131362903;
    public static int iv_token = 2131362905;
    public static int iv_usb_image = 2131362906;
    public static int layout_selection = 2131362926;
    public static int ll_actions = 2131362949;
    /**
     * mainLayout, mainView and main_view are three different ids; despite the similar names, a
     * lookup by one never returns the view tagged with another.
     */
    public static int mainLayout = 2131362958;
    public static int mainView = 2131362959;
    public static int main_view = 2131362963;
    public static int mode_layout = 2131363190;
    public static int mode_spinner = 2131363191;
    public static int mrec_card_view = 2131363206;
    public static int no_usb_view = 2131363275;
    public static int options_container = 2131363311;
    public static int partition_buttons_group = 2131363323;
    public static int partition_spinner = 2131363324;
    public static int partition_table_spinner = 2131363325;
    public static int pops_missing_banner = 2131363368;
    public static int progressView = 2131363379;
    /**
     * Radio button ids; getCheckedRadioButtonId returns -1 when nothing is checked, which matches
     * none of these values, so comparisons need a fallback branch.
     */
    public static int radio_wipe_verify_full = 2131363400;
    public static int radio_wipe_verify_none = 2131363401;
    public static int radio_wipe_verify_sampled = 2131363402;
    public static int rb_both = 2131363407;
    public static int rb_gap_minus = 2131363408;
    public static int rb_gap_none = 2131363409;
    public static int rb_gap_plus = 2131363410;
    public static int rb_pass_1 = 2131363411;
    public static int rb_pass_2 = 2131363412;
    public static int rb_random = 2131363413;
    public static int rb_read_only = 2131363414;
    public static int rb_read_write = 2131363415;
    public static int rb_sequential = 2131363416;
    /**
     * Group ids, distinct in value from every rb_ id, so comparing a group id with a button id is
     * always false.
     */
    public static int rg_mode = 2131363428;
    public static int rg_passes = 2131363429;
    public static int rg_type = 2131363430;
    public static int rg_vcd_gap = 2131363431;
    public static int rv_games = 2131363444;
    public static int rv_partitions = 2131363445;
    public static int sdcard_info_layout = 2131363456;
    public static int source_format_spinner = 2131363527;
    public static int textViewUser = 2131363620;
    public static int tokens_layout = 2131363647;
    public static int toolbar = 2131363648;
    public static int tv_av = 2131363687;
    public static int tv_available_space = 2131363688;
    public static int tv_cluster_size = 2131363691;
    /**
     * tv_desc and tv_description are separate ids with different values.
     */
    public static int tv_desc = 2131363698;
    public static int tv_description = 2131363700;
    public static int tv_dest_label = 2131363701;
    public static int tv_dest_path = 2131363702;
    public static int tv_detect_fakes_description = 2131363703;
    public static int tv_device_info = 2131363704;
    public static int tv_file_selection_label = 2131363712;
    /**
     * tv_file_system, tv_filesystem and tv_fs are three separate ids; a lookup by the wrong one
     * returns null or an unrelated view.
     */
    public static int tv_file_system = 2131363714;
    public static int tv_filesystem = 2131363715;
    public static int tv_fs = 2131363720;
    public static int tv_mode_label = 2131363722;
    public static int tv_mode_title = 2131363723;
    public static int tv_no_device = 2131363725;
    public static int tv_no_partitions = 2131363726;
    public static int tv_partition_label = 2131363728;
    public static int tv_partition_table = 2131363729;
    public static int tv_passes_label = 2131363730;
    public static int tv_pops_banner_detail = 2131363731;
    public static int tv_pops_banner_title = 2131363732;
    public static int tv_pt = 2131363734;
    public static int tv_rw_mode = 2131363735;
    public static int tv_rw_mode_title = 2131363736;
    public static int tv_se_stat = 2131363737;
    public static int tv_se_stat_title = 2131363738;
    public static int tv_source_label = 2131363739;
    public static int tv_source_path = 2131363740;
    public static int tv_title = 2131363743;
    public static int tv_tokens = 2131363744;
    public static int tv_type_label = 2131363749;
    public static int tv_usb_name = 2131363750;
    public static int tv_usb_name_title = 2131363751;
    public static int tv_usb_size = 2131363752;
    public static int tv_usb_size_title = 2131363753;
    public static int tv_warning = 2131363754;
    public static int tv_wipe_danger = 2131363755;
    public static int tv_wipe_result_classification = 2131363756;
    public static int tv_wipe_result_note = 2131363757;
    public static int tv_wipe_result_summary = 2131363758;
    public static int tv_wipe_result_times = 2131363759;
    public static int tv_wipe_result_title = 2131363760;
    public static int tv_wipe_result_verified = 2131363761;
    public static int tv_wipe_verification_summary = 2131363762;
    public static int tv_wipe_verify_full_desc = 2131363763;
    public static int tv_wipe_verify_sampled_desc = 2131363764;
    public static int usb_info_layout = 2131363771;
}
