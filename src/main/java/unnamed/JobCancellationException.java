/*
 * Cancellation exception tied to a job, built without a stack trace and compared by value. Two
 * instances are equal when message, job and cause match, and a null job stands in for the
 * non-cancellable singleton in equals, hashCode and toString alike.
 */
package unnamed;

import kotlinx.coroutines.JobSupport;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException implements ErrorHolder {
    /**
     * Transient, so the job is left out when the exception is serialized.
     */
    public final transient JobSupport job;

    /**
     * The cause is attached only when non-null, through initCause, which Throwable allows once
     * because super(message) sets no cause.
     */
    public JobCancellationException(String message, Throwable cause, JobSupport job) {
        super(message);
        this.job = job;
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override // unnamed.ErrorHolder
    public final Throwable getError() {
        // Always returns null, so no wrapped error is exposed through this interface.
        return null;
    }

    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        // Skipping capture keeps construction cheap, and the recorded trace is always empty.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof JobCancellationException) {
            JobCancellationException jobCancellationException = (JobCancellationException) obj;
            // a missing job compares as the non-cancellable one
            Object otherJob = jobCancellationException.job;
            Object thisJob = this.job;
            if (Intrinsics.areEqual(jobCancellationException.getMessage(), getMessage()) && Intrinsics.areEqual(otherJob == null ? NonCancellableJob.INSTANCE : otherJob, thisJob == null ? NonCancellableJob.INSTANCE : thisJob) && Intrinsics.areEqual(jobCancellationException.getCause(), getCause())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes message, job and cause in the same order and with the same null substitution as
        // equals, so equal instances hash alike.
        int hashCode = getMessage().hashCode() * 31;
        Object job = this.job;
        if (job == null) {
            job = NonCancellableJob.INSTANCE;
        }
        int hashCode2 = (hashCode + (job != null ? job.hashCode() : 0)) * 31;
        Throwable cause = getCause();
        return hashCode2 + (cause != null ? cause.hashCode() : 0);
    }

    @Override // java.lang.Throwable
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("; job=");
        Object job = this.job;
        sb.append(job == null ? NonCancellableJob.INSTANCE : job);
        return sb.toString();
    }
}
