/*
 * MediaPlayer info listener whose byte code picks the receiver. Code 0 casts the target to
 * SystemMediaPlayer and calls SystemMediaPlayer.g; any other code casts it to chartboost a1 and
 * calls a1.a.
 */
package unnamed;

import android.media.MediaPlayer;

import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    public final byte type;
    public final Object target;

    public MediaInfoListener(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        switch (this.type) {
            case 0:
                return SystemMediaPlayer.g((SystemMediaPlayer) this.target, mediaPlayer, i, i2);
            default:
                return com.chartboost.sdk.impl.a1.a((com.chartboost.sdk.impl.a1) this.target, mediaPlayer, i, i2);
        }
    }
}
