/*
 * Mutable boxed double that can be serialized and prints its bare value.
 */
package unnamed;

import java.io.Serializable;

public final class DoubleHolder implements Serializable {
    public double value;

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.value);
    }
}
