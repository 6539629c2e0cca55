/*
 * Chooses the platform's null device path once, at class load: NUL when os.name starts with
 * Windows, otherwise /dev/null. A missing os.name counts as non-Windows.
 */
package unnamed;

public abstract class NullDevice {
    public static final String NULL_DEVICE;

    static {
        String propertyValue = System.getProperty("os.name");
        boolean isWindows = propertyValue != null && StringUtils3.startsWith(propertyValue, "Windows", true);
        NULL_DEVICE = isWindows ? "NUL" : "/dev/null";
    }
}
