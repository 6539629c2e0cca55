/*
 * yads.xd1 callback that forwards a captured chunk index and two sizes, plus the invoked value
 * cast to yads.te, to a static yads.xa0 method.
 */
package unnamed;

public final class TrackingCallback2 implements yads.xd1 {
    public final byte this$0;
    public final yads.re val$callback;
    public final long val$contentLength;
    public final int val$currentChunkIndex;
    public final long val$currentChunkSize;

    public TrackingCallback2(yads.re callback, int index, long contentLength, long currentChunkSize, byte b) {
        this.this$0 = b;
        this.val$callback = callback;
        this.val$currentChunkIndex = index;
        this.val$contentLength = contentLength;
        this.val$currentChunkSize = currentChunkSize;
    }

    @Override
    public final void invoke(Object obj) {
        // Selector 0 calls xa0.b and any other byte calls xa0.a; both receive the same five
        // arguments in the same order: callback, chunk index, content length, chunk size, value.
        switch (this.this$0) {
            case 0:
                yads.xa0.b(this.val$callback, this.val$currentChunkIndex, this.val$contentLength, this.val$currentChunkSize, (yads.te) obj);
                return;
            default:
                yads.xa0.a(this.val$callback, this.val$currentChunkIndex, this.val$contentLength, this.val$currentChunkSize, (yads.te) obj);
                return;
        }
    }
}
