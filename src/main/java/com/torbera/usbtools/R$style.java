package com.torbera.usbtools;

/**
 * Underscores stand for the dots in the style names as written in resources, so
 * AppTheme_AppBarOverlay refers to AppTheme.AppBarOverlay.
 */
public final class R$style {
    public static int AppTheme = 2132017164;
    public static int AppTheme_AppBarOverlay = 2132017165;
    public static int AppTheme_PopupMenu = 2132017166;
    public static int AppTheme_PopupOverlay = 2132017167;
    public static int MyDialogButtonStyle = 2132017586;
    public static int MyDialogTheme = 2132017587;
    public static int Theme_App_Starting = 2132017948;
    public static int parent = 2132018867;
    public static int parent_contentLayout = 2132018868;
    public static int viewParent = 2132018889;
    public static int viewParent_headerText = 2132018890;
}
