/*
 * Continuation state for DownloadTask.updateFileName: it stores the resumed result and calls that
 * method again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation16 extends Continuation2 {
    public Object result;
    public int label;
    public final DownloadTask owner;

    public SuspendContinuation16(DownloadTask downloadTask, Continuation continuation2) {
        super(continuation2);
        this.owner = downloadTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows the Kotlin coroutine convention that marks this
        // call as a resumption rather than a first call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateFileName(this);
    }
}
