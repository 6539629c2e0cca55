/*
 * Continuation frame for SdCardDetector.findSdCards. Its public fields keep a suspended call's
 * locals between resumptions. On resume, invokeSuspend stores the result, sets the top state bit
 * and re-enters findSdCards with this frame.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionSequenceContinuation extends ContinuationImpl2 {
    public CollectionSequenceContinuation(SdCardDetector sdCardDetector, ContinuationImpl2 continuation) {
        super(continuation);
        this.delegate = sdCardDetector;
    }
    public Collection collection;
    public Iterator collectionIterator;
    public int index;
    public int limit;
    public int offset;
    public Object result;
    public int stateBits;
    public final SdCardDetector delegate;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Bit 31 of stateBits is switched on before re-entry, so findSdCards receives a frame with
        // that high bit set.
        this.stateBits |= 0x80000000;
        return delegate.findSdCards(this);
    }
}
