/*
 * Runnable that hands a stored count and timestamp to one of two static EventDispatcher methods,
 * chosen by kind. The constructor's parameter order picks the kind: (int, long) gives 0, which
 * calls c, and (long, int) gives 1, which calls g.
 */
package unnamed;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class EventDispatchRunnable implements Runnable {
   public final byte kind;
   public final VideoRendererEventListener.EventDispatcher dispatcher;
   public final int count;
   public final long timestamp;

   public EventDispatchRunnable(final VideoRendererEventListener.EventDispatcher dispatcher, final int count, final long timestamp) {
      this.kind = 0;
      this.dispatcher = dispatcher;
      this.count = count;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0:
        	 VideoRendererEventListener.EventDispatcher.c(this.dispatcher, this.count, this.timestamp);
            break;
         default:
        	 VideoRendererEventListener.EventDispatcher.g(this.dispatcher, this.count, this.timestamp);
      }

   }

   /**
    * Same fields as the first constructor; only the swapped parameter order differs, and it is
    * what sets kind 1.
    */
   public EventDispatchRunnable(final VideoRendererEventListener.EventDispatcher eventDispatcher, final long timestamp, final int count) {
      this.kind = 1;
      this.dispatcher = eventDispatcher;
      this.timestamp = timestamp;
      this.count = count;
   }
}
