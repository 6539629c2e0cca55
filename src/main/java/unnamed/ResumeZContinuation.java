/*
 * Holds saved values for Fat32Defragmenter.runPass2 while it is suspended: two IntList values, a
 * long, five ints, the resume label and the last result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeZContinuation extends Continuation2 {
    public IntList savedFlowA;
    public IntList savedFlowB;
    public long savedLong;
    public final Fat32Defragmenter owner;
    public int label;
    public int savedIntA;
    public int savedIntB;
    public int savedIntC;
    public int savedIntD;
    public int savedIntE;
    public Object result;

    public ResumeZContinuation(Fat32Defragmenter owner, Continuation arg0) {
        super(arg0);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Sets label's sign bit, then re-enters runPass2 with this object as its only argument.
        label |= Integer.MIN_VALUE;
        return owner.runPass2(this);
    }
}
