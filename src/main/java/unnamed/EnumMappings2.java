/*
 * Fills the table once, when the class loads, giving ordinals 0 and 1 the branch numbers 1 and 2.
 */
package unnamed;

// Ordinal-to-branch table for switches over GdtSdkMode.
public abstract class EnumMappings2 {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[GdtSdkMode.values().length];
        try {
            // Slots left unset keep 0, which marks an ordinal with no branch.
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
