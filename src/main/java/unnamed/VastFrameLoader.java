/*
 * Loads one frame from the middle of a video on a background thread and shows it in an ImageView
 * held through a weak reference. The constructor either starts the thread or, when no retrieval is
 * possible, calls showFrame(null) at once. run reads the duration, grabs a frame into the frame
 * field, releases the retriever, and, unless cancelled, posts a task built from this loader to the
 * main thread. showFrame fades a frame in, and it installs one of two click listeners depending on
 * whether a frame exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class VastFrameLoader extends Thread {
   public final com.explorestack.iab.vast.activity.e listener;
   public final WeakReference viewRef;
   public final Uri uri;
   public final String path;
   public final WeakReference contextRef;
   public boolean cancelled;
   public Bitmap frame;

   public VastFrameLoader(com.explorestack.iab.vast.activity.e listener, Context context, Uri uri, String path, WeakReference viewRef) {
      super();
      this.listener = listener;
      this.viewRef = viewRef;
      this.contextRef = new WeakReference(context);
      this.uri = uri;
      this.path = path;
      // A non-null path always starts the thread; without one, the uri must have a non-empty path
      // naming an existing file.
      if (this.path == null && (this.uri == null || TextUtils.isEmpty(this.uri.getPath()) || !(new File(this.uri.getPath())).exists())) {
         // Runs on the constructing thread, with no retrieval tried.
         this.showFrame((Bitmap)null);
      } else {
         this.start();
      }

   }

   public final void showFrame(Bitmap frame) {
      ImageView imageView = (ImageView)this.viewRef.get();
      if (imageView != null) {
         ControlClickListener clickListener;
         if (frame == null) {
            clickListener = new ControlClickListener(this, (byte) 0);
         } else {
            imageView.setImageBitmap(frame);
            // The frame starts fully transparent and fades to opaque over 100 ms.
            imageView.setAlpha(0.0F);
            imageView.animate().alpha(1.0F).setDuration(100L).setListener(new ViewAnimatorListener(this, (byte) 0)).start();
            clickListener = new ControlClickListener(this, (byte) 1);
         }

         imageView.setOnClickListener(clickListener);
      }
   }

   @Override
   public final void run() {
      Context context = (Context)this.contextRef.get();
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

      try {
         // If the context has been collected, retrieval is skipped and frame stays null.
         if (context != null) {
            Uri uri = this.uri;
            // uri takes priority over path when both are set.
            if (uri != null) {
               mediaMetadataRetriever.setDataSource(context, uri);
            } else {
               String path = this.path;
               if (path != null) {
                  mediaMetadataRetriever.setDataSource(path, new HashMap());
               }
            }

            // Grab the frame in the middle of the video (duration is in ms, frame time in us).
            String durationString = mediaMetadataRetriever.extractMetadata(9);
            // A missing or non-numeric duration throws here; the catch logs it and frame stays
            // null. For example, 10000 ms gives a frame time of 5000 * 1000 = 5,000,000 µs.
            long duration = Long.parseLong(durationString);
            this.frame = mediaMetadataRetriever.getFrameAtTime(duration / 2L * 1000L, 2);
         }
      } catch (Exception e) {
         VastLogger.logError("MediaFrameRetriever", e.getMessage());
      }

      try {
         mediaMetadataRetriever.release();
      } catch (IOException e) {
         VastLogger.logError("MediaFrameRetriever", e.getMessage());
      }

      // cancelled is checked only after retrieval, so setting it stops the result from being
      // posted but does not stop the work.
      if (!this.cancelled) {
         MainThread.post(new ViewHolder(this, (byte) 6));
      }

   }
}
