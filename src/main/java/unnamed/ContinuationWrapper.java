/*
 * Continuation for the suspending DeviceReportSession.buildEntry. On resume it stores the result,
 * sets the high bit of label and calls buildEntry again, passing null arguments and itself as the
 * continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ContinuationWrapper extends Continuation2 {
    public JobStatus source;
    public final DeviceReportSession owner;
    public ErasureOperator listener;
    public String name;
    public long timeout;
    public VerificationInfo session;
    public DeviceReportSession holder;
    public Object result;
    public int label;

    public ContinuationWrapper(DeviceReportSession owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.buildEntry(null, null, null, null, 0L, this);
    }
}
