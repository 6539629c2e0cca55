/*
 * Lists four storage categories: USB, SD card, file and UNKNOWN.
 */
package unnamed;

public enum StorageType {
    USB,
    SDCARD,
    FILE,
    UNKNOWN
}
