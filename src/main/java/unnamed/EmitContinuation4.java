/*
 * Continuation frame for FilteringCollector.emit that keeps the collector across suspension, so
 * emit can resume at the step held in label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation4 extends Continuation2 {
    public Object result;
    public final FilteringCollector owner;
    public FilteringCollector collector;
    public int label;

    public EmitContinuation4(FilteringCollector filteringCollector, Continuation continuation) {
        super(continuation);
        this.owner = filteringCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit marks the frame as resumed, so emit reuses it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
