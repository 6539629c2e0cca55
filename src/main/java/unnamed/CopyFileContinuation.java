/*
 * Resumes DriveUtils.copyToDocument after a suspension. invokeSuspend stores the resumed value in
 * result, sets the sign bit of stateBits and calls back into the owner with null arguments,
 * passing itself as the continuation. This class only writes result and stateBits. The other
 * public fields are left as they are for whatever code holds this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CopyFileContinuation extends Continuation2 {
    public long source;
    public int chunkLength;
    public int chunkOffset;
    public Object result;
    public int stateBits;
    public Function0 onDone;
    public Function1 transform;
    public SourceHandle input;
    public Closeable closeable;
    public OutputStream output;
    public Closeable outputCloseable;
    public FileInputStream fileInput;
    public byte[] buffer;
    public final DriveUtils owner;

    public CopyFileContinuation(DriveUtils driveUtils, Continuation continuation) {
        super(continuation);
        this.owner = driveUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.copyToDocument(null, null, null, null, null, this);
    }
}
