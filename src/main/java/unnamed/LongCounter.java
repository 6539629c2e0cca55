package unnamed;

/**
 * A mutable long shared between a job and the callbacks it hands out (bytes done, time of the last
 * progress report).
 */
public final class LongCounter {
    public long value;
}
