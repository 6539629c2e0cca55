/*
 * Callable that returns the result of the static a() from the SDK's thread package.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ThreadCallable implements Callable {
    @Override // java.util.concurrent.Callable
    public final Object call() {
        return com.zmaticoo.sdk.base.common.thread.b.a();
    }
}
