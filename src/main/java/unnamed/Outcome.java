/*
 * Carries a status with an optional payload, an error message and two flags. The shorter
 * constructors supply their defaults through a bit mask. getErrorMessage gives a non-empty message
 * only for a FAILED status.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Outcome {
    public final ResultStatus status;
    public final Object payload;
    public String errorMessage;
    public final boolean cancellable;
    public final boolean persistent;

    /**
     * Mask 30 sets bits 2, 4, 8 and 16, so payload and message are null and both flags are false.
     */
    public Outcome(ResultStatus status) {
        this(status, null, null, false, 30);
    }

    /**
     * Mask 28 leaves bit 2 clear, so the given payload is kept.
     */
    public Outcome(ResultStatus status, Object payload) {
        this(status, payload, null, false, 28);
    }

    public Outcome(ResultStatus status, Object payload, String errorMessage) {
        this(status, payload, errorMessage, false, 24);
    }

    public Outcome(ResultStatus status, Object payload, String errorMessage, boolean cancellable) {
        this(status, payload, errorMessage, cancellable, 16);
    }

    /** Bits of {@code mask} select defaults: 2 clears the payload, 4 the message, 8 the cancellable flag, 16 the persistent flag. */
    public Outcome(ResultStatus status, Object payload, String errorMessage, boolean cancellable, int mask) {
        payload = (mask & 2) != 0 ? null : payload;
        errorMessage = (mask & 4) != 0 ? null : errorMessage;
        cancellable = (mask & 8) != 0 ? false : cancellable;
        // Bit 16 works the other way round: persistent is true only when the bit is clear, and
        // every shorter constructor sets it, so only this constructor can make a persistent
        // outcome.
        boolean persistent = (mask & 16) == 0;
        this.status = status;
        this.payload = payload;
        this.errorMessage = errorMessage;
        this.cancellable = cancellable;
        this.persistent = persistent;
    }

    public final String getErrorMessage() {
        // Testing the field first keeps getStatus from throwing on a null status; any status other
        // than FAILED also yields null.
        if (this.status == null || getStatus() != ResultStatus.FAILED) {
            return null;
        }
        String message = this.errorMessage;
        if (!(message == null || message.length() == 0)) {
            return this.errorMessage;
        }
        Object value = this.payload;
        // Falls back to the payload when it is null or a String; a null, empty or non-string
        // payload gives "unknown error".
        if (value == null ? true : value instanceof String) {
            String text = (String) value;
            return (text == null || text.length() == 0) ? "unknown error" : (String) value;
        }
        return "unknown error";
    }

    public final ResultStatus getStatus() {
        ResultStatus resultStatus = this.status;
        if (resultStatus != null) {
            return resultStatus;
        }
        // Throws UninitializedPropertyAccessException for a null status; the throw null after it
        // only ends the method and is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("result");
        throw null;
    }
}
