/*
 * Adapter that routes one MediaDrm expiration callback to one of three FrameworkMediaDrm
 * implementations: kind 0 to the androidx.media3 one, kind 1 to the com.google.android.exoplayer2
 * one, and any other kind to a third package's copy.
 */
package unnamed;

import android.media.MediaDrm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

public final class ExpirationListenerAdapter implements MediaDrm.OnExpirationUpdateListener {
   /**
    * Chooses the branch, so target and listener must be the FrameworkMediaDrm and listener types
    * of that same package, or the casts throw ClassCastException.
    */
   public final byte kind;
   public final Object listener;
   public final Object target;

   public ExpirationListenerAdapter(Object target, Object listener, byte kind) {
      this.kind = kind;
      this.target = target;
      this.listener = listener;
   }

   @Override
   public final void onExpirationUpdate(MediaDrm drm, byte[] sessionId, long expirationTime) {
      byte kind = this.kind;
      Object listener = this.listener;
      Object target = this.target;
      switch (kind) {
         case 0:
            FrameworkMediaDrm.a((FrameworkMediaDrm)target, (ExoMediaDrm.OnExpirationUpdateListener)listener, drm, sessionId, expirationTime);
            return;
         case 1:
            com.google.android.exoplayer2.drm.FrameworkMediaDrm.d((com.google.android.exoplayer2.drm.FrameworkMediaDrm)target,
                  (com.google.android.exoplayer2.drm.ExoMediaDrm.OnExpirationUpdateListener)listener, drm, sessionId, expirationTime);
            return;
         default:
            io.bidmachine.media3.exoplayer.drm.FrameworkMediaDrm.c((io.bidmachine.media3.exoplayer.drm.FrameworkMediaDrm)target,
                  (io.bidmachine.media3.exoplayer.drm.ExoMediaDrm.OnExpirationUpdateListener)listener, drm, sessionId, expirationTime);
            return;
      }
   }
}
