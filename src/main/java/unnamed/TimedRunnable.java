/*
 * An abstract Runnable base that only stores a timeout and a flag for subclasses.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable {

    public long timeout;
    public boolean flag;

    public TimedRunnable(long timeout, boolean flag) {
        this.timeout = timeout;
        this.flag = flag;
    }
}
