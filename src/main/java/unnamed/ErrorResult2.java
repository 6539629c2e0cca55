/*
 * DeviceResult variant carrying an error message and an optional cause, with value equality over
 * both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult2 extends DeviceResult {
    public final String message;
    public final Throwable exception;

    public ErrorResult2(String message, Throwable exception) {
        this.message = message;
        this.exception = exception;
    }

    public ErrorResult2(String message) {
        this.message = message;
        this.exception = null;
    }

    /**
     * Two results are equal when both the messages and the exceptions match under
     * Intrinsics.areEqual, which also counts two nulls as equal.
     */
    @Override
    public final boolean equals(final Object data) {
        if(this == data) {
            return true;
        }

        if(!(data instanceof ErrorResult2)) {
            return false;
        }

        final ErrorResult2 errorResult = (ErrorResult2) data;

        if(!Intrinsics.areEqual(this.message, errorResult.message)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.exception, errorResult.exception)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // The message is dereferenced directly, so it must be non-null here. A null exception adds
        // 0; for example, a message hashing to 5 with no cause gives 155.
        return this.message.hashCode() * 31 + ((this.exception == null) ? 0 : this.exception.hashCode());
    }

    @Override
    public final String toString() {
        return "Error(message=" + this.message + ", exception=" + this.exception + ")";
    }
}
