/*
 * Resumption state for FatVolumeCheck.resolvePath, holding the access, path, segment list, prefix,
 * iterator, name and counters between suspensions. On resume it stores the result, sets label's
 * sign bit, and calls resolvePath with two nulls and this object.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class ResolvePathContinuation extends Continuation2 {
    public Object result;
    public int label;
    public FileSystemAccess access;
    public String path;
    public List segments;
    public String prefix;
    public Iterator iterator;
    public String name;
    public int index;
    public int count;

    public ResolvePathContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FatVolumeCheck.resolvePath(null, null, this);
    }
}
