/*
 * Keeps the asset source and byte reader of AndroidAssetsFileManager.readAll across a suspension;
 * when resumed it re-enters readAll with itself and a null first argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ProcessContinuation2 extends Continuation2 {
    public AssetSource L$0;
    public ByteReader L$1;
    public Object result;
    public int state;

    public ProcessContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return AndroidAssetsFileManager.readAll(null, this);
    }
}
