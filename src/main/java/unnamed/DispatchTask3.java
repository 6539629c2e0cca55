/*
 * Wraps a Runnable as a TimedRunnable with a timeout value and a blocking flag; run only delegates
 * to it.
 */
package unnamed;

public final class DispatchTask3 extends TimedRunnable {
    public final Runnable block;

    public DispatchTask3(long j, Runnable runnable, boolean z) {
        super(j, z);
        this.block = runnable;
    }

    @Override
    public final void run() {
        this.block.run();
    }

    @Override
    public final String toString() {
        // Produces Task[<simple class name>@<IoUtil.identityHex of the runnable>, <timeout>,
        // Blocking or Non-blocking].
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.block;
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(IoUtil.identityHex(runnable));
        sb.append(", ");
        sb.append(this.timeout);
        sb.append(", ");
        return CommonUtils.appendCharSequence(sb, this.flag ? "Blocking" : "Non-blocking", ']');
    }
}
