/*
 * Frame for FileSystemAccess.retryWithBackoff that keeps two bytes, a short, three ints and a
 * function across suspensions. Resuming calls retryWithBackoff again with this frame, so the retry
 * continues from its saved label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public final class ZoneContinuation extends Continuation2 {
    public byte first;
    public byte second;
    public final FileSystemAccess fileSystem;
    public int fifth;
    public Function1 function;
    public short sixth;
    public int third;
    public int label;
    public Object result;
    public int fourth;

    public ZoneContinuation(FileSystemAccess fileSystemAccess, Continuation continuation2) {
        super(continuation2);
        this.fileSystem = fileSystemAccess;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.fileSystem.retryWithBackoff(0, 0L, null, this);
    }
}
