/*
 * Gives each class its own holder whose soft reference starts out empty, created by ClassValue on
 * the first lookup for that class.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftClassValue extends ClassValue {
    @Override // java.lang.ClassValue
    public final Object computeValue(Class type) {
        type.getClass();
        SoftReferenceHolder softReferenceHolder = new SoftReferenceHolder();
        softReferenceHolder.reference = new SoftReference(null);
        return softReferenceHolder;
    }
}
