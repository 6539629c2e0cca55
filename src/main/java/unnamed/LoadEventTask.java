/*
 * Packages a call to one of three static EventDispatcher methods as a Runnable, carrying the
 * stored dispatcher, listener, LoadEventInfo and MediaLoadData. The kind byte set in the
 * constructor picks f for 0, c for 1 and a for any other value. All fields are final, so each run
 * repeats the same call with the same arguments.
 */
package unnamed;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class LoadEventTask
      implements Runnable {
   public final byte $kind;
   public final MediaSourceEventListener.EventDispatcher dispatcher;
   public final MediaSourceEventListener listener;
   public final LoadEventInfo info;
   public final MediaLoadData data;

   public LoadEventTask(final MediaSourceEventListener.EventDispatcher dispatcher,
         final MediaSourceEventListener listener, final LoadEventInfo info, final MediaLoadData data,
         final byte kind) {
      this.$kind = kind;
      this.dispatcher = dispatcher;
      this.listener = listener;
      this.info = info;
      this.data = data;
   }

   @Override
   public final void run() {

      switch ($kind) {
         case 0:
            MediaSourceEventListener.EventDispatcher.f(dispatcher, listener, info, data);
            break;
         case 1:
            MediaSourceEventListener.EventDispatcher.c(dispatcher, listener, info, data);
            break;
         default:
            MediaSourceEventListener.EventDispatcher.a(dispatcher, listener, info, data);
            break;
      }
   }
}
