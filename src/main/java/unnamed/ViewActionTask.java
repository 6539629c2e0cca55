/*
 * Runnable that passes a target and two ints to one of three static view methods chosen by kind,
 * casting the target to match. Kind 0 calls VastElementView.a, 1 calls VideoPlayerView.r, and any
 * other value calls ViewControllerVast.e.
 */
package unnamed;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import net.pubnative.lite.sdk.vpaid.vast.ViewControllerVast;

public final class ViewActionTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final int first;
    public final int second;

    public ViewActionTask(Object obj, int i, int i2, byte b) {
        this.kind = b;
        this.target = obj;
        this.first = i;
        this.second = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A target of the wrong class for its kind throws ClassCastException when the task runs.
        switch (this.kind) {
            case 0:
                VastElementView.a((VastElementView) this.target, this.first, this.second);
                return;
            case 1:
                VideoPlayerView.r((VideoPlayerView) this.target, this.first, this.second);
                return;
            default:
                ViewControllerVast.e((ViewControllerVast) this.target, this.first, this.second);
                return;
        }
    }
}
