/*
 * On each video size change, logs the event with the owner's b value, stores width in the owner's
 * B and height in its C, then calls the owner's p.
 */
package unnamed;

import android.media.MediaPlayer;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final com.explorestack.iab.vast.activity.e owner;

    public VideoSizeListener(com.explorestack.iab.vast.activity.e owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        com.explorestack.iab.vast.activity.e target = this.owner;
        VastLogger.logVerbose(target.b, "onVideoSizeChanged");
        target.B = width;
        target.C = height;
        target.p();
    }
}
