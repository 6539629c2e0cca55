/*
 * Media type made of a type, a subtype and an ordered list of HeaderParam name/value pairs, with a
 * full type string used when formatting. toString writes fullType and then "; name=value" for each
 * parameter, quoting and escaping values where needed. equals compares type and subtype with
 * StringUtils.equals and its true flag, and compares parameters with the list's own equals, so
 * parameter order matters. hashCode lower-cases type and subtype with Locale.ROOT.
 */
package unnamed;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MediaType2 {
    public static final MediaType2 ANY_TYPE = new MediaType2("*", "*", EmptyList.INSTANCE);
    public String type;
    public String subtype;
    public final String fullType;
    public final List parameters;

    public MediaType2(String type, String subtype, List parameters) {
        // fullType joins the parts with '/'. Example: "text" and "plain" give "text/plain".
        this(type + '/' + subtype, parameters);
        // Each getClass call throws NullPointerException for a null argument.
        type.getClass();
        subtype.getClass();
        parameters.getClass();
        this.type = type;
        this.subtype = subtype;
    }

    /**
     * Returns the value of the first parameter whose name matches, scanning in list order. It
     * returns null for an empty list or no match. Example: [charset=utf-8] with "charset" gives
     * "utf-8".
     */
    public final String parameterValue(String name) {
        name.getClass();
        List list = this.parameters;
        int lastIndex = ListFactory.lastIndex(list);
        if (lastIndex < 0) {
            return null;
        }
        int i = 0;
        while (true) {
            HeaderParam param = (HeaderParam) list.get(i);
            if (StringUtils.equals(param.name, name, true)) {
                return param.value;
            }
            if (i == lastIndex) {
                return null;
            }
            i++;
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof MediaType2) {
            MediaType2 other = (MediaType2) obj;
            if (StringUtils.equals(this.type, other.type, true) && StringUtils.equals(this.subtype, other.subtype, true) && Intrinsics.areEqual(this.parameters, other.parameters)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Locale locale = Locale.ROOT;
        String lowerCase = this.type.toLowerCase(locale);
        lowerCase.getClass();
        int hashCode = lowerCase.hashCode();
        String lowerCase2 = this.subtype.toLowerCase(locale);
        lowerCase2.getClass();
        // With h = lower-cased type hash and s = lower-cased subtype hash, the result is
        // parameters hash × 31 + s + 32h, since h × 31 + h = 32h.
        return (this.parameters.hashCode() * 31) + (lowerCase2.hashCode() + (hashCode * 31) + hashCode);
    }

    @Override // java.lang.Object
    public final String toString() {
        List list = this.parameters;
        if (list.isEmpty()) {
            return this.fullType;
        }
        // Pre-sizes the builder: each parameter adds name + value + 3 for "; " and "=". Example:
        // "text/plain" (10) with charset=utf-8 gives 10 + 7 + 5 + 3 = 25. Quoting can go past
        // this, and the builder then grows.
        int length = this.fullType.length();
        int i = 0;
        for (HeaderParam param : (List<HeaderParam>) list) {
            int length2 = param.name.length();
            i += param.value.length() + length2 + 3;
        }
        StringBuilder sb = new StringBuilder(length + i);
        sb.append(this.fullType);
        int lastIndex = list.size() - 1;
        if (lastIndex >= 0) {
            int i3 = 0;
            while (true) {
                HeaderParam param = (HeaderParam) list.get(i3);
                sb.append("; ");
                sb.append(param.name);
                sb.append("=");
                String value = param.value;
                Set specialChars = HeaderQuoting.SPECIAL_CHARS;
                // Values that are already properly quoted or contain no special characters are written as they are
                appended: {
                    needsQuotes: {
                        // An empty value skips the checks and is written as two quote characters.
                        if (value.length() != 0) {
                            asIs: {
                                checkChars: {
                                    if (value.length() >= 2) {
                                        if (value.length() == 0) {
                                            ElementFailures.noSuchElement("Char sequence is empty.");
                                            return null;
                                        }
                                        // For a value wrapped in quotes, each inner quote is
                                        // checked. A quote after an even number of backslashes
                                        // sends the value on to the special-character scan.
                                        // Reaching the closing quote writes the value as it is.
                                        // Example: "a\"b" stays as it is, while "a"b" is scanned.
                                        if (value.charAt(0) == '"' && CharSequenceUtils.lastChar(value) == '"') {
                                            int pos = 1;
                                            do {
                                                pos = CharSequenceUtils.indexOf(value, '"', pos, 4);
                                                if (pos == value.length() - 1) {
                                                    break;
                                                }
                                                int backslashes = 0;
                                                for (int j = pos - 1; value.charAt(j) == '\\'; j--) {
                                                    backslashes++;
                                                }
                                                if (backslashes % 2 == 0) {
                                                    break checkChars;
                                                }
                                                pos++;
                                            } while (pos < value.length());
                                            break asIs;
                                        }
                                    }
                                }
                                // The first character found in SPECIAL_CHARS forces quoting; if
                                // there is none, the value is written bare.
                                int valueLength = value.length();
                                for (int k = 0; k < valueLength; k++) {
                                    char charAt = value.charAt(k);
                                    if (HeaderQuoting.SPECIAL_CHARS.contains(charAt)) {
                                        break needsQuotes;
                                    }
                                }
                            }
                            sb.append(value);
                            break appended;
                        }
                    }
                    // Wraps the value in quotes, escapes backslash and quote with a backslash, and
                    // turns tab, LF and CR into \t, \n and \r. Example: a"b becomes "a\"b".
                    StringBuilder quoted = new StringBuilder("\"");
                    int valueLength = value.length();
                    for (int k = 0; k < valueLength; k++) {
                        char charAt = value.charAt(k);
                        if (charAt != '\t') {
                            if (charAt != '\n') {
                                if (charAt != '\r') {
                                    if (charAt != '"') {
                                        if (charAt != '\\') {
                                            quoted.append(charAt);
                                        } else {
                                            quoted.append("\\\\");
                                        }
                                    } else {
                                        quoted.append("\\\"");
                                    }
                                } else {
                                    quoted.append("\\r");
                                }
                            } else {
                                quoted.append("\\n");
                            }
                        } else {
                            quoted.append("\\t");
                        }
                    }
                    sb.append(quoted.append("\"").toString());
                }
                if (i3 == lastIndex) {
                    break;
                }
                i3++;
            }
        }
        return sb.toString();
    }

    /**
     * Sets only fullType and parameters; the other constructors call it and then assign type and
     * subtype.
     */
    public MediaType2(String fullType, List parameters) {
        parameters.getClass();
        this.fullType = fullType;
        this.parameters = parameters;
    }

    /**
     * fullType is taken from str3 as given and is not rebuilt from str and str2.
     */
    public MediaType2(String str, String str2, String str3, ArrayList arrayList) {
        this(str3, arrayList);
        this.type = str;
        this.subtype = str2;
    }
}
