/*
 * Continuation frame for FormatFragment.formatDevice that keeps the outcome and a selector value
 * across suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResultContinuation2 extends Continuation2 {
    public Object result;
    public int label;
    public Outcome res;
    public final FormatFragment fragment;
    public int which;

    public ResultContinuation2(FormatFragment formatFragment, Continuation continuation) {
        super(continuation);
        this.fragment = formatFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit marks the frame as resumed, so formatDevice reuses it.
        this.label |= Integer.MIN_VALUE;
        return this.fragment.formatDevice(null, this);
    }
}
