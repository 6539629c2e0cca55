package com.torbera.commons;

/**
 * Style and theme ids; the fields are not final and are read at run time.
 */
public final class R$style {
    public static int ErasureDetailField = 2132017492;
    public static int MyDialogButtonStyle = 2132017586;
    public static int MyDialogTheme = 2132017587;
    public static int TransparentBottomSheetDialog = 2132018311;
    public static int TransparentBottomSheetStyle = 2132018312;
}
