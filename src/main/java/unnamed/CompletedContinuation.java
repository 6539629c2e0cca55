/*
 * Immutable record of a completed continuation's result, together with its cancel handler,
 * cancellation callback, idempotent-resume token and cancellation cause. The mask constructor and
 * copy use bit flags to choose which fields are taken from their arguments. Equality, hashing and
 * toString all cover the same five fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function3;

public final class CompletedContinuation {
    public final Object result;

    public final CancelHandler cancelHandler;

    public final Function3 onCancellation;

    public final Object idempotentResume;

    public final Throwable cancelCause;

    public CompletedContinuation(Object result, CancelHandler cancelHandler, Function3 onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * Bits in mask null out arguments: 2 drops cancelHandler, 4 drops onCancellation and 16 drops
     * cancelCause, and idempotentResume is always null here. For example, mask 18 keeps only
     * result and onCancellation.
     */
    public CompletedContinuation(Object result, CancelHandler cancelHandler, Function3 onCancellation, Throwable cancelCause, int mask) {
        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, (Object) null, (mask & 16) != 0 ? null : cancelCause);
    }

    /**
     * Here the bits work the other way round: bit 2 keeps the source's cancelHandler instead of
     * the argument, and bit 16 keeps its cancelCause. Result, onCancellation and idempotentResume
     * are always carried over, and with mask 0 the new handler and cause replace the old ones.
     */
    public static CompletedContinuation copy(CompletedContinuation completedContinuation, CancelHandler cancelHandler, Throwable cancelCause, int mask) {
        Object result = completedContinuation.result;
        CancelHandler handler = (mask & 2) != 0 ? completedContinuation.cancelHandler : cancelHandler;
        Function3 onCancellation = completedContinuation.onCancellation;
        Object idempotentResume = completedContinuation.idempotentResume;
        if ((mask & 16) != 0) {
            cancelCause = completedContinuation.cancelCause;
        }
        return new CompletedContinuation(result, handler, onCancellation, idempotentResume, cancelCause);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        // All five fields are compared with null-tolerant equality, so two records with nulls in
        // the same places are equal.
        if (!Intrinsics.areEqual(this.result, completedContinuation.result) || !Intrinsics.areEqual(this.cancelHandler, completedContinuation.cancelHandler) || !Intrinsics.areEqual(this.onCancellation, completedContinuation.onCancellation) || !Intrinsics.areEqual(this.idempotentResume, completedContinuation.idempotentResume) || !Intrinsics.areEqual(this.cancelCause, completedContinuation.cancelCause)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.result;
        // Standard 31-multiplier hash over the same fields in the same order, with null counted as
        // 0. A record whose fields are all null hashes to 0.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        CancelHandler handler = this.cancelHandler;
        int hashCode2 = (hashCode + (handler == null ? 0 : handler.hashCode())) * 31;
        Function3 function3 = this.onCancellation;
        int hashCode3 = (hashCode2 + (function3 == null ? 0 : function3.hashCode())) * 31;
        Object obj2 = this.idempotentResume;
        int hashCode4 = (hashCode3 + (obj2 == null ? 0 : obj2.hashCode())) * 31;
        Throwable cause = this.cancelCause;
        return hashCode4 + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }
}
