/*
 * A SenseException subtype that passes its source data and a string to the superclass.
 */
package unnamed;

public final class DeviceClosedException extends SenseException {
    public DeviceClosedException(SenseData source, String str) {
        super(source, str);
    }
}
