/*
 * Coroutine dispatcher, shown as Dispatchers.IO, that sends every block to the shared scheduler of
 * SchedulerDispatcher. Normal dispatch and yields differ only in the third flag passed to the
 * scheduler. There is one shared instance.
 */
package unnamed;

import kotlinx.coroutines.internal.NamedDispatcher;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

public final class IoDispatcher2 extends CoroutineDispatcher {
    public static final IoDispatcher2 INSTANCE = new IoDispatcher2();

    @Override // kotlinx.coroutines.CoroutineDispatcher
    public final void dispatch(CoroutineContext context, Runnable block) {
        SchedulerDispatcher.INSTANCE.scheduler.dispatch(block, true, false);
    }

    @Override // kotlinx.coroutines.CoroutineDispatcher
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        SchedulerDispatcher.INSTANCE.scheduler.dispatch(block, true, true);
    }

    @Override // kotlinx.coroutines.CoroutineDispatcher
    public final CoroutineDispatcher limitedParallelism(int i, String str) {
        IoUtil.checkParallelism(i);
        // A request below the configured IO parallelism gets a limited view from the base class.
        // At or above it, this dispatcher is returned unchanged, or wrapped in a NamedDispatcher
        // when a name is given.
        if (i < SchedulerConfig.ioParallelism) {
            return super.limitedParallelism(i, str);
        }
        return str != null ? new NamedDispatcher(this, str) : this;
    }

    @Override // kotlinx.coroutines.CoroutineDispatcher
    public final String toString() {
        return "Dispatchers.IO";
    }
}
