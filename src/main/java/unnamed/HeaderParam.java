/*
 * Name and value pair. equals passes both fields to StringUtils.equals with its flag set to true,
 * and hashCode hashes the Locale.ROOT lowercase forms, so values that differ only in case hash
 * alike.
 */
package unnamed;

import java.util.Locale;

public final class HeaderParam {

    public final String name;

    public final String value;

    public HeaderParam(String name, String value) {
        // getClass throws NullPointerException for a null name or value.
        name.getClass();
        value.getClass();
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof HeaderParam)) {
            return false;
        }
        HeaderParam headerParam = (HeaderParam) other;
        return StringUtils.equals(headerParam.name, this.name, true) && StringUtils.equals(headerParam.value, this.value, true);
    }

    @Override
    public final int hashCode() {
        Locale locale = Locale.ROOT;
        String lowerName = this.name.toLowerCase(locale);
        lowerName.getClass();
        int hashCode = lowerName.hashCode();
        String lowerValue = this.value.toLowerCase(locale);
        lowerValue.getClass();
        // The result is the value hash plus 32 times the name hash: name "a" (97) and value "b"
        // (98) give 98 + 3104 = 3202.
        return lowerValue.hashCode() + hashCode * 31 + hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("HeaderValueParam(name=");
        sb.append(this.name);
        sb.append(", value=");
        return StringUtils2.appendTail(sb, this.value, ", escapeValue=false)");
    }
}
