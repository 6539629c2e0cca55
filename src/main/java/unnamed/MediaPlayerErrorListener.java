/*
 * Reports MediaPlayer errors to the wrapped listener's n method as a PlaybackError whose message
 * carries the what and extra codes.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final com.explorestack.iab.vast.activity.e listener;

    public MediaPlayerErrorListener(com.explorestack.iab.vast.activity.e listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        PlaybackError error = PlaybackError.fromMessage("MediaPlayer - onError: what - " + what + ", extra - " + extra);
        this.listener.n(error);
        // True marks the error as handled, so MediaPlayer skips its completion listener.
        return true;
    }
}
