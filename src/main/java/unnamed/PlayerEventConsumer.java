/*
 * Consumer whose only state is kind, which decides both the expected argument type and the action.
 * Kinds 0 to 3 call onComplete, onClose, onAdError or onResumed on a
 * VastVideoPlayer.EventListener. Kinds 4 and 5 pass a VastVideoAdPlayerView to static
 * VastVideoPlayerPresenter methods, and the rest pass a DiRegistry to static VideoModuleInterface
 * methods. An argument of the wrong type throws ClassCastException.
 */
package unnamed;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

public final class PlayerEventConsumer implements Consumer {
   public final byte kind;

   public PlayerEventConsumer(final byte kind) {
      this.kind = kind;
   }

   @Override
   public final void accept(final Object obj) {
      switch(this.kind) {
         case 0:
            ((VastVideoPlayer.EventListener)obj).onComplete();
            break;
         case 1:
            ((VastVideoPlayer.EventListener)obj).onClose();
            break;
         case 2:
            ((VastVideoPlayer.EventListener)obj).onAdError();
            break;
         case 3:
            ((VastVideoPlayer.EventListener)obj).onResumed();
            break;
         case 4:
            VastVideoPlayerPresenter.d((VastVideoAdPlayerView)obj);
            break;
         case 5:
            VastVideoPlayerPresenter.a((VastVideoAdPlayerView)obj);
            break;
         case 6:
            VideoModuleInterface.D((DiRegistry)obj);
            break;
         case 7:
            VideoModuleInterface.B((DiRegistry)obj);
            break;
         case 8:
            VideoModuleInterface.z((DiRegistry)obj);
            break;
         case 9:
            VideoModuleInterface.c((DiRegistry)obj);
            break;
         case 10:
            VideoModuleInterface.q((DiRegistry)obj);
            break;
         // Kinds above 10, and negative kinds, expect a DiRegistry and use d.
         default:
            VideoModuleInterface.d((DiRegistry)obj);
      }

   }
}
