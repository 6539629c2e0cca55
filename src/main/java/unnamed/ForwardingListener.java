/*
 * Adapts a CancellableContinuationImpl to ListenerCallback by passing each onEvent call's event
 * and index straight to its handleEvent method, keeping no state of its own.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class ForwardingListener implements ListenerCallback {
    public final CancellableContinuationImpl sink;

    public ForwardingListener(CancellableContinuationImpl sink) {
        this.sink = sink;
    }

    public final void onEvent(final FlowEmitter event, final int newIndex) {
        this.sink.handleEvent(event, newIndex);
    }
}
