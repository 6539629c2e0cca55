package com.torbera.commons;

/**
 * Color resource ids. The fields are public static but not final, so they are not compile-time
 * constants. Readers see the current value, and any assignment changes it for all of them.
 */
public final class R$color {
    public static int badgeActiveBg = 2131099718;
    public static int badgeActiveText = 2131099719;
    public static int badgeIncompleteBg = 2131099720;
    public static int black = 2131099723;
    public static int bottomNavigationBackground = 2131099735;
    public static int bottomNavigationSelectedColor = 2131099736;
    public static int bottomNavigationTextColor = 2131099737;
    public static int bottomNavigationTintColor = 2131099738;
    public static int btnDisabledColor = 2131099749;
    public static int btnDisabledTextColor = 2131099750;
    public static int btnEnabledColor = 2131099751;
    public static int btnEnabledTextColor = 2131099752;
    public static int checkbox_text_color = 2131099762;
    public static int checkbox_tint_color = 2131099763;
    public static int colorAccent = 2131099780;
    public static int colorHeader = 2131099781;
    public static int colorMidTone = 2131099782;
    public static int colorPrimary = 2131099783;
    public static int colorPrimaryDark = 2131099784;
    public static int contentBodyColor = 2131099796;
    public static int contentTextColor = 2131099797;
    public static int darkTextColor = 2131099800;
    public static int designMainColor = 2131099809;
    public static int destructiveText = 2131099848;
    public static int erasure_segment_text = 2131099866;
    public static int frutorial_title = 2131099879;
    public static int iconColor = 2131099907;
    public static int inDialogBtnDisabledColor = 2131099910;
    public static int inDialogBtnDisabledTextColor = 2131099911;
    public static int inDialogBtnEnabledColor = 2131099912;
    public static int inDialogBtnEnabledTextColor = 2131099913;
    public static int miniDescription = 2131100761;
    public static int miniTitle = 2131100762;
    public static int my_text_color = 2131100855;
    public static int out_date_dialog_bg_color = 2131100860;
    public static int out_date_dialog_btn_bg_color = 2131100861;
    public static int out_date_dialog_btn_txt_color = 2131100863;
    public static int out_date_dialog_shadow_color = 2131100864;
    public static int out_date_dialog_text_color = 2131100865;
    public static int primaryTextColor = 2131100875;
    public static int statusBarColor = 2131100908;
    public static int textColorPrimary = 2131100917;
    public static int textColorSecondary = 2131100918;
    public static int themeThumbPlaceholder = 2131100919;
    public static int warningBannerBg = 2131100945;
    public static int warningBannerStroke = 2131100946;
    public static int warningBannerText = 2131100947;
    public static int white = 2131100948;
    public static int whiteBodyColor = 2131100949;
    public static int whiteTextColor = 2131100950;
}
