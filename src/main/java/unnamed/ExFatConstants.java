/*
 * Holds the exFAT file-system name as eight US-ASCII bytes, with the name padded by trailing
 * spaces.
 */
package unnamed;

public abstract class ExFatConstants {
    public static final byte[] fileSystemName;

    static {
        byte[] bytes = "EXFAT   ".getBytes(kotlin.text.Charsets.US_ASCII);
        bytes.getClass();
        fileSystemName = bytes;
    }
}
