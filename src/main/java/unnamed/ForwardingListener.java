package unnamed;

public final class ForwardingListener implements ListenerCallback {
    public final CancellableContinuation3 sink;

    public ForwardingListener(CancellableContinuation3 sink) {
        this.sink = sink;
    }

    /**
     * Passes event and index straight to the sink, on the calling thread.
     */
    public final void onEvent(final FlowEmitter event, final int newIndex) {
        this.sink.handleEvent(event, newIndex);
    }
}
