package unnamed;

public abstract class ExFatConstants {
    public static final byte[] fileSystemName;

    static {
        // The name is padded with spaces to exactly eight bytes, as the exFAT boot sector field
        // requires.
        byte[] bytes = "EXFAT   ".getBytes(pn.e);
        // Throws at class load if getBytes ever returned null.
        bytes.getClass();
        fileSystemName = bytes;
    }
}
