/*
 * Turns one input into a result chosen by a byte code fixed at construction: a zero-padded 8-bit
 * binary string, a validity test on version strings, a ".iso.0" suffix test, or a check of an ISO
 * entry's normalized path for certain file names. The code never changes after construction, so
 * each instance always applies the same rule.
 */
package unnamed;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ByteSwitchFunction implements Function1 {
    /**
     * Selects the branch in invoke; the caller must pass an input whose type matches that branch.
     */
    public final byte kind;

    public ByteSwitchFunction(byte kindHash) {
        this.kind = kindHash;
    }

    @Override
    public final Object invoke(Object object) {
        byte kindHash = this.kind;
        // Kinds 17 and 24 to 28 have their own case. Any other value falls to the default branch,
        // which expects a RawIsoEntry.
        switch (kindHash) {
            case 17:
                Intrinsics.checkNotNullParameter((Byte) object, "it");
                // Masking with 255 treats the byte as unsigned, so -1 gives "11111111" rather than
                // a 32-bit string.
                Object[] formatArgs = {Integer.toBinaryString(((Byte) object).byteValue() & 255)};
                String format = String.format("%8s", Arrays.copyOf(formatArgs, formatArgs.length));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                // The %8s left-pads with spaces; replacing them gives zeros, so 5 becomes "101",
                // then "     101", then "00000101".
                String replace = format.replace(' ', '0');
                Intrinsics.checkNotNullExpressionValue(replace, "replace(...)");
                return replace;
            case 24:
                return PatchVersionRules.isValid((String) object);
            case 25:
                return PatchVersionRules.isValid((String) object);
            case 26:
                return PatchVersionRules.isValid((String) object);
            case 27:
                // Lowercasing first means "GAME.ISO.0" is rejected the same way as "game.iso.0".
                return PatchVersionRules.isValid((String) object) && !StringUtils.endsWith(((String) object).toLowerCase(Locale.ROOT), ".iso.0", false);
            case 28:
                String lowerCase = ((String) object).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                return Boolean.valueOf(StringUtils.endsWith(lowerCase, ".iso.0", false));
            default:
                Intrinsics.checkNotNullParameter((RawIsoEntry) object, "it");
                String lambda2 = BlockInflater.INSTANCE.normalizePath(((RawIsoEntry) object).path);
                // A path counts when it ends in any one of the four listed suffixes.
                return Boolean.valueOf(StringUtils.endsWith(lambda2, "/PARAM.SFO", false) || StringUtils.endsWith(lambda2, ".SPRX", false) || StringUtils.endsWith(lambda2, ".SELF", false) || StringUtils.endsWith(lambda2, "/EBOOT.BIN", false));
        }
    }
}
