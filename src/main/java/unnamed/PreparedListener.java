/*
 * Routes a MediaPlayer prepared callback to one of three targets. The kind byte decides both the
 * cast applied to the stored target and the handler called. Kind 0 goes to SystemMediaPlayer.c,
 * kind 1 to the a1 target's a method, and any other value to the static d.a.
 */
package unnamed;

import android.media.MediaPlayer;

import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class PreparedListener
      implements MediaPlayer.OnPreparedListener {
   public final byte $kind;
   public final Object target;

   public PreparedListener(final Object target, final byte kind) {
      this.$kind = kind;
      this.target = target;
   }

   @Override
   public final void onPrepared(final MediaPlayer mp) {
      switch ($kind) {
         case 0:
            SystemMediaPlayer.c((SystemMediaPlayer) target, mp);
            break;
         case 1:
            ((com.chartboost.sdk.impl.a1) target).a(mp);
            break;
         default:
            com.vungle.ads.internal.ui.view.d.a((com.vungle.ads.internal.ui.view.d) target, mp);
            break;
      }

   }
}
