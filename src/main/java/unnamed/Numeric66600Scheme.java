/*
 * Version scheme that names a version as the base name, a dot and a five-digit number equal to the
 * version plus 66600, and recognises names in that form.
 */
package unnamed;

import java.util.Arrays;
import java.util.Locale;

public final class Numeric66600Scheme implements VersionScheme {
    public static final Numeric66600Scheme INSTANCE = new Numeric66600Scheme();

    @Override // unnamed.VersionScheme
    public int getTypeCode() {
        return 33400;
    }

    @Override // unnamed.VersionScheme
    public String formatName(int version, String baseName) {
        baseName.getClass();
        // Example: version 5 with base disk gives disk.66605; versions of 33400 or more give six
        // digits, which matchesName rejects.
        return String.format(Locale.ROOT, "%s.%05d", Arrays.copyOf(new Object[]{baseName, Integer.valueOf(version + 66600)}, 2));
    }

    @Override // unnamed.VersionScheme
    public boolean matchesName(String baseName, String candidate) {
        Integer intOrNull;
        String removePrefix = StringUtils3.removePrefix(candidate, baseName.concat("."));
        // After the base name and dot are removed, exactly five characters must remain.
        if(removePrefix.length() != candidate.length() && removePrefix.length() == 5){
            int i = 0;
            while(i < removePrefix.length()){
                char charAt = removePrefix.charAt(i);
                // Only ASCII 0 to 9 pass, since ':' is the character after '9', so signs, spaces
                // and other Unicode digits are rejected before parsing.
                if (('0' <= charAt ? charAt < ':' : false)) {
                    i++;
                } else {
                    return false;
                }
            }
            intOrNull = StringConversions.toIntOrNull(removePrefix);
            if(intOrNull != null){
                int intValue = intOrNull.intValue();
                // The range 66600 to 99999 is exactly what formatName produces for versions 0 to
                // 33399.
                if (66600 <= intValue) {
                    if (intValue < 100000) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        if (this != obj) {
            if (!(obj instanceof Numeric66600Scheme)) return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1098765545;
    }

    @Override
    public final String toString() {
        return "Numeric66600";
    }
}
