/*
 * Immutable holder that pairs a result handler with a coroutine lambda, so the two travel
 * together.
 */
package unnamed;

public final class StatePair {
    public final ResultHandler first;
    public final ArityLambda2 second;

    public StatePair(ResultHandler resultProcessor, ArityLambda2 coroutine) {
        this.first = resultProcessor;
        this.second = coroutine;
    }
}
