package unnamed;

import kotlin.coroutines.Continuation;

public final class TimedContinuation extends Continuation2 {
    public long fileCount;
    public long fileIndex;
    public int fileSize;
    public int label;
    public int i2;
    public int i3;
    public int i4;
    public Object result;
    public final FatWindow this$0;

    public TimedContinuation(FatWindow fatWindow, Continuation continuation2) {
        super(continuation2);
        this.this$0 = fatWindow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label as the resume marker before flushRange re-enters with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.flushRange(0L, 0L, this);
    }
}
