/*
 * Resumable frame for FatSectorWriter.writeDirtySectors that keeps two Counter locals.
 * invokeSuspend saves the resumed value, flags the sign bit of label and re-enters
 * writeDirtySectors with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TcContinuation extends Continuation2 {
    public Counter L$0;
    public Counter L$1;
    public Object result;
    public final FatSectorWriter this$0;
    public int label;

    public TcContinuation(FatSectorWriter fatSectorWriter, Continuation continuation) {
        super(continuation);
        this.this$0 = fatSectorWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.writeDirtySectors(this);
    }
}
