/*
 * Holds the suspended state of Coroutines.writeStream between resumptions.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;

public final class StreamWriteCoroutine extends Continuation2 {
    public OutputStream output;
    public Object result;
    public int label;

    public StreamWriteCoroutine(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        // Setting the sign bit on label marks this call as a resumption; the null arguments are
        // placeholders because the state comes from this object.
        this.label |= Integer.MIN_VALUE;
        return Coroutines.writeStream(null, null, this);
    }
}
