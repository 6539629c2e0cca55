/*
 * Lets a value processor act as a flow collector: each emitted value goes to processAsync with the
 * caller's continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectorAdapter implements FlowCollector {
    public final ValueProcessor delegate;

    public FlowCollectorAdapter(FlowValueProcessor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object emit(Object value, Continuation completion) {
        Object outcome = this.delegate.processAsync(value, completion);
        // The suspension marker is passed up unchanged so the caller suspends; any other result is
        // replaced by Unit.
        return outcome == CoroutineMarkers.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }
}
