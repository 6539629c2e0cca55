/*
 * Lookup table for switching on SectorMode. Entry i holds i + 1 for the first eight ordinals, so
 * ordinal 3 maps to case number 4.
 */
package unnamed;

public abstract class SectorModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized by the enum's constant count; entries past index 7 keep the default
        // value 0.
        int[] mapping = new int[SectorMode.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
