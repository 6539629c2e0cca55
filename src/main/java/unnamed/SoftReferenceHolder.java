/*
 * Holds one soft reference in a volatile field, so a replaced reference is seen at once by other
 * threads.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftReferenceHolder {
    public volatile SoftReference reference;
}
