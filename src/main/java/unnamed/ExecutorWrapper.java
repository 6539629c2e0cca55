/*
 * An Executor that, depending on the id byte, does one of two things. It either forwards work to
 * another Executor and turns a rejection into a failed future, or hands the task and a string to a
 * static helper.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorWrapper implements Executor {
    public final byte id;
    public final Object target;
    /**
     * Its meaning depends on id: for 0 it is the AbstractFuture to fail, and otherwise it is the
     * String passed to the helper.
     */
    public final Object argument;

    public ExecutorWrapper(Object obj, Object obj2, byte b2) {
        this.id = b2;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void execute(Runnable runnable) {
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (this.id) {
            case 0:
                Executor executor = (Executor) obj2;
                AbstractFuture abstractFuture = (AbstractFuture) obj;
                try {
                    executor.execute(runnable);
                    return;
                } catch (RejectedExecutionException e) {
                    abstractFuture.setExceptionInternal(e);
                    return;
                }
            default:
                // For any id other than 0, target and argument are cast to the helper's object
                // type and a String.
                com.applovin.impl.i6.a((com.applovin.impl.i6) obj2, (String) obj, runnable);
                return;
        }
    }
}
