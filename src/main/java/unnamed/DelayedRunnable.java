/*
 * Wraps a Runnable as a gc0 task built with a long value; run executes the wrapped block, and
 * toString appends the block to the base class's text.
 */
package unnamed;

public final class DelayedRunnable extends gc0 {
    public final Runnable block;

    public DelayedRunnable(long j, Runnable runnable) {
        super(j);
        this.block = runnable;
    }

    @Override
    public final void run() {
        this.block.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.block;
    }
}
