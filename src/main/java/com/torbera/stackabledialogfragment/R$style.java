package com.torbera.stackabledialogfragment;

/**
 * Style ids, passed where a theme resource id is expected; each names a separate theme.
 */
public final class R$style {
    public static int LongAnimThemeStackableDialog = 2132017529;
    public static int ShortAnimThemeStackableDialog = 2132017750;
    public static int ThemeStackableDialog = 2132018309;
}
