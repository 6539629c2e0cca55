/*
 * Checked exception with a fixed message, signalling that defragmentation was stopped by the user.
 */
package unnamed;

public final class DefragStoppedException extends Exception {
    public DefragStoppedException() {
        super("Defragmentation stopped by user");
    }
}
