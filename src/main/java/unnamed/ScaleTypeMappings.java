/*
 * Builds three lookup tables once, in the static initializer. Each table is sized to an enum's
 * value count and gets consecutive indices from 1, so an entry left at 0 has no branch. The second
 * table is keyed by ImageView.ScaleType ordinals; the other two are sized from UnboxedEnums.values
 * with arguments 4 and 2.
 */
package unnamed;

import android.widget.ImageView;

// Maps enum ordinals to the branch indices used by switch statements.
public abstract class ScaleTypeMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Slots are filled by position rather than by ordinal lookup, so this array needs at least
        // four entries or the static initializer throws.
        int[] firstMapping = new int[UnboxedEnums.values(4).length];
        firstMapping[0] = 1;
        firstMapping[1] = 2;
        firstMapping[2] = 3;
        firstMapping[3] = 4;
        $EnumSwitchMapping$0 = firstMapping;
        // Only four scale types receive indices; the others, such as CENTER_CROP, stay 0.
        int[] scaleTypeMapping = new int[ImageView.ScaleType.values().length];
        scaleTypeMapping[ImageView.ScaleType.FIT_START.ordinal()] = 1;
        scaleTypeMapping[ImageView.ScaleType.FIT_CENTER.ordinal()] = 2;
        scaleTypeMapping[ImageView.ScaleType.FIT_END.ordinal()] = 3;
        scaleTypeMapping[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 4;
        $EnumSwitchMapping$1 = scaleTypeMapping;
        // Filled by position like the first table, so it needs at least two entries.
        int[] thirdMapping = new int[UnboxedEnums.values(2).length];
        thirdMapping[0] = 1;
        thirdMapping[1] = 2;
        $EnumSwitchMapping$2 = thirdMapping;
    }
}
