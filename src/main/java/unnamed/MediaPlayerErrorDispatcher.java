/*
 * Routes MediaPlayer error callbacks to one of three static handlers chosen by the stored opcode,
 * passing the cast target, the player and both error codes. The handler's boolean is returned
 * unchanged; under the MediaPlayer contract, false lets the player go on to call its completion
 * listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class MediaPlayerErrorDispatcher implements MediaPlayer.OnErrorListener {
    public final byte opcode;
    public final Object target;

    public MediaPlayerErrorDispatcher(Object obj, byte b) {
        this.opcode = b;
        this.target = obj;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        byte b = this.opcode;
        Object obj = this.target;
        switch (b) {
            case 0:
                return SystemMediaPlayer.a((SystemMediaPlayer) obj, mediaPlayer, i, i2);
            case 1:
                return com.chartboost.sdk.impl.a1.b((com.chartboost.sdk.impl.a1) obj, mediaPlayer, i, i2);
            default:
                return com.vungle.ads.internal.ui.view.d.b((com.vungle.ads.internal.ui.view.d) obj, mediaPlayer, i, i2);
        }
    }
}
