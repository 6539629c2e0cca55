/*
 * Touch listener holding one GestureDetector. Each touch passes the detector, view and event to a
 * static handler on a rich media web view, a VAST element view or a video player view. The
 * handler's boolean is returned as whether the touch was consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

/** Touch listener that forwards to one of several view touch handlers, chosen by {@code kind}. */
public final class GestureTouchListener implements View.OnTouchListener {

    public final byte kind;
    public final GestureDetector detector;

    public GestureTouchListener(GestureDetector detector, byte kind) {
        this.kind = kind;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                return RichMediaWebView.a(detector, view, event);
            case 1:
                return VastElementView.b(detector, view, event);
            default:
                return VideoPlayerView.h(detector, view, event);
        }
    }
}
