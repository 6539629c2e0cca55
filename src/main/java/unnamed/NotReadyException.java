/*
 * Device error carrying a fixed retry-later message for a storage device.
 */
package unnamed;

public final class NotReadyException
        extends DeviceException {
    public NotReadyException(StorageDevice cd) {
        super(cd, "Not ready; try again later");
    }
}
