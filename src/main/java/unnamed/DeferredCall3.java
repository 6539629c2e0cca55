/*
 * Runnable that stores a target and two long values, and when run passes them to VideoPlayerView.a
 * for kind 0 or to i2.a for any other kind.
 */
package unnamed;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class DeferredCall3 implements Runnable {
    public final byte kind;
    public final Object target;
    public final long offset;
    public final long size;

    public DeferredCall3(Object target, long offset, long size, byte kind) {
        this.kind = kind;
        this.target = target;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        long size = this.size;
        long offset = this.offset;
        Object target = this.target;
        // The two callees take arguments in different orders: offset, size, target for
        // VideoPlayerView, and target, offset, size for i2. A target of the wrong class makes the
        // cast throw.
        switch (kind) {
            case 0:
                VideoPlayerView.a(offset, size, (VideoPlayerView) target);
                return;
            default:
                com.my.tracker.obfuscated.i2.a((com.my.tracker.obfuscated.i2) target, offset, size);
                return;
        }
    }
}
