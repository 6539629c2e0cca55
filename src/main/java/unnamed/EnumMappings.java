/*
 * Builds three static int tables that turn the ordinal of a SwitchKind, SwitchState or SwitchType
 * constant into a case number starting at 1. Each table is sized from its enum's values() length
 * and filled once in the static initializer; this code never writes to them again. A slot that no
 * assignment reaches stays 0.
 */
package unnamed;

public abstract class EnumMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // SwitchKind needs at least 8 constants here, because ordinals 0 to 7 are written and map
        // in order to 1 to 8.
        int[] iArr = new int[SwitchKind.values().length];
        // Each write has its own try, so a NoSuchFieldError from one write leaves only that slot
        // at 0.
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
        // SwitchState needs at least 7 constants, because ordinals 0 to 6 are written and map to 1
        // to 7.
        int[] iArr2 = new int[SwitchState.values().length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr2[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = iArr2;
        // SwitchType does not follow ordinal order: ordinals 0 to 5 map to 1 to 6, ordinals 7, 8
        // and 9 map to their own values, and ordinal 6, written last, maps to 10. The enum
        // therefore needs at least 10 constants.
        int[] iArr3 = new int[SwitchType.values().length];
        try {
            iArr3[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[7] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[8] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[9] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr3[6] = 10;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$2 = iArr3;
    }
}
