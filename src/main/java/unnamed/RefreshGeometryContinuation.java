/*
 * State saved while the static FileBlockDevice.refreshGeometry is suspended: two objects, two long
 * arrays, a flag, two long values and an index. Resuming re-enters refreshGeometry for the same
 * device with this frame, so the work continues from the saved label and index.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class RefreshGeometryContinuation extends Continuation2 {
    public final FileBlockDevice device;
    public Object first;
    public Object second;
    public long[] longsA;
    public long[] longsB;
    public boolean flag;
    public long value;
    public long secondValue;
    public FileBlockDevice owner;
    public int index;
    public int label;
    public Object result;

    public RefreshGeometryContinuation(FileBlockDevice fileBlockDevice, Continuation continuation2) {
        super(continuation2);
        this.device = fileBlockDevice;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FileBlockDevice.refreshGeometry(this.device, this);
    }
}
