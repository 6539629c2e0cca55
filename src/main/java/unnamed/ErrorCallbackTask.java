/*
 * Runnable that hands a captured Exception to a yads.uk listener, calling c for selector 0 and d
 * for any other byte, so the delivery can be posted and run later.
 */
package unnamed;

public final class ErrorCallbackTask implements Runnable {
    public final byte this$0;
    public final yads.uk callback;
    public final Exception error;

    public ErrorCallbackTask(yads.uk errorListener, Exception error, byte b) {
        this.this$0 = b;
        this.callback = errorListener;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.this$0) {
            case 0:
                this.callback.c(this.error);
                return;
            default:
                this.callback.d(this.error);
                return;
        }
    }
}
