/*
 * A Runnable that calls one of two static VideoPlayerView methods with the captured view and
 * index: mode 0 calls b, and any other mode calls f.
 */
package unnamed;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class VideoPlayerRunnable implements Runnable {
    public final byte mode;
    public final VideoPlayerView view;
    public final int index;

    @Override
    public final void run() {
        byte mode = this.mode;
        int index = this.index;
        VideoPlayerView view = this.view;
        switch (mode) {
            case 0:
                VideoPlayerView.b(view, index);
                return;
            default:
                VideoPlayerView.f(view, index);
                return;
        }
    }

    /**
     * view and index are fixed here, so each posted run uses the values captured at construction.
     */
    public VideoPlayerRunnable(VideoPlayerView view, int i, byte mode) {
        this.mode = mode;
        this.view = view;
        this.index = i;
    }
}
