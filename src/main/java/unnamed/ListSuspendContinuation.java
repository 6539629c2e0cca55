/*
 * A resumption frame for ExfatDefragmenter.defragment. Its fields hold the suspended call's
 * locals, a BooleanPair, a list, and several int and long values. On resume it records the result
 * and re-enters defragment with this same frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;

public final class ListSuspendContinuation extends Continuation2 {
    public final ExfatDefragmenter defragmenter;
    public int label;
    public Object result;
    public BooleanPair pair;
    public ArrayList items;
    public int intState0;
    public int intState1;
    public int intState2;
    public long longState0;
    public long longState1;
    public int intState3;
    public int intState4;

    public ListSuspendContinuation(ExfatDefragmenter exfatDefragmenter, Continuation continuation) {
        super(continuation);
        this.defragmenter = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit of label and leaves the lower bits
        // unchanged before defragment receives the frame.
        this.label |= Integer.MIN_VALUE;
        // defragment's return value, whatever it is, becomes the result of this resumption.
        return this.defragmenter.defragment(this);
    }
}
