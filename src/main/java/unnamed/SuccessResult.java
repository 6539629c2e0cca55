/*
 * Value wrapper with value-based equality whose payload may itself be a kotlin Result.Failure;
 * toString and failureOf treat that case specially.
 */
package unnamed;

import kotlin.Result.Failure;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class SuccessResult extends DeviceResult implements Serializable {
    public final Object value;

    public SuccessResult(Object value) {
        this.value = value;
    }

    public final boolean equals(Object other) {
        // Equality needs another SuccessResult and null-aware equal payloads, so two wrappers of
        // null are equal and both hash to 0.
        return (other instanceof SuccessResult) && Intrinsics.areEqual(this.value, ((SuccessResult) other).value);
    }

    public final int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public final String toString() {
        Object obj = this.value;
        // A wrapped failure prints as the failure itself rather than being labelled Success.
        if (obj instanceof Failure) {
            return obj.toString();
        }
        return "Success(" + obj + ")";
    }

    /**
     * Returns the exception held by a Failure, or null for any other input, including null.
     */
    public static final Throwable failureOf(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }
}
