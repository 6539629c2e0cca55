/*
 * Suspend lambda that holds a WIM image index, an options value and a start and end offset. When
 * run, it looks the index up through WimLibIO.findInterfaceByFd and calls WimLibIO.getHandle for
 * that index only when the lookup returns null. Both paths return Integer 3.
 */
package unnamed;

import com.torbera.filesystems.windows.WimLibIO;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class WimIndexAction extends SuspendLambdaBase implements Function1<Object, Object> {
    public final long endOffset;
    public final int index;
    public final int options;
    public final long startOffset;

    public WimIndexAction(int i, int i2, long j, long j2, Continuation continuation) {
        super(1, continuation);
        this.index = i;
        this.options = i2;
        this.startOffset = j;
        this.endOffset = j2;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new WimIndexAction(this.index, this.options, this.startOffset, this.endOffset, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Copies the action onto the given continuation and runs it synchronously with Unit.
        return ((WimIndexAction) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CommonUtils4.throwIfFailed(obj);
        WimLibIO wimLibIO = WimLibIO.INSTANCE;
        int i = this.index;
        if (WimLibIO.findInterfaceByFd(i) != null) {
            return new Integer(3);
        }
        WimLibIO.getHandle(i);
        return new Integer(3);
    }
}
