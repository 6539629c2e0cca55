/*
 * Continuation frame for Fat32Defragmenter.defragment that carries spare int, long, float and
 * ByteBuffer fields beside the resumed result and a state label. On resume it stores the result,
 * flags the label and re-enters defragment on its owner with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.nio.ByteBuffer;

public final class BufferProcessingCoroutine extends Continuation2 {
    public Object result;
    public int label;
    public int savedInt0;
    public int savedInt1;
    public int savedInt2;
    public int savedInt3;
    public long savedLong0;
    public long savedLong1;
    public ByteBuffer buffer;
    public float savedFloat;
    /**
     * Defragmenter whose defragment method is re-entered on each resume.
     */
    public final Fat32Defragmenter owner;

    public BufferProcessingCoroutine(Fat32Defragmenter defragmenter, Continuation completion) {
        super(completion);
        this.owner = defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the label's sign bit and leaves the lower state bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.defragment(this);
    }
}
