/*
 * Adapts the platform MediaDrm key status callback to one of three FrameworkMediaDrm classes from
 * different packages. Kind 0 and kind 1 select the first two classes, and any other value selects
 * the androidx Media3 class. Each callback passes the stored wrapper and listener, cast to that
 * class's types, to its static helper along with the unchanged MediaDrm arguments.
 */
package unnamed;

import android.media.MediaDrm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;

import java.util.List;

public final class DrmKeyStatusListener implements MediaDrm.OnKeyStatusChangeListener {
    public final byte kind;
    /**
     * Wrapper and listener are kept untyped so one class serves all three variants; if they do not
     * match kind, the cast fails with a ClassCastException on the first callback.
     */
    public final Object frameworkDrm;
    public final Object listener;

    public DrmKeyStatusListener(Object frameworkMediaDrm, Object onKeyStatusChangeListener, byte b) {
        this.kind = b;
        this.frameworkDrm = frameworkMediaDrm;
        this.listener = onKeyStatusChangeListener;
    }

    @Override
    public final void onKeyStatusChange(MediaDrm mediaDrm, byte[] bArr, List list, boolean z) {
        switch (kind) {
            case 0:
                FrameworkMediaDrm.b((FrameworkMediaDrm) frameworkDrm, (ExoMediaDrm.OnKeyStatusChangeListener) listener, mediaDrm, bArr, list, z);
                return;
            case 1:
                io.bidmachine.media3.exoplayer.drm.FrameworkMediaDrm.d((io.bidmachine.media3.exoplayer.drm.FrameworkMediaDrm) frameworkDrm, (io.bidmachine.media3.exoplayer.drm.ExoMediaDrm.OnKeyStatusChangeListener) listener, mediaDrm, bArr, list, z);
                return;
            default:
                androidx.media3.exoplayer.drm.FrameworkMediaDrm.d((androidx.media3.exoplayer.drm.FrameworkMediaDrm) frameworkDrm, (androidx.media3.exoplayer.drm.ExoMediaDrm.OnKeyStatusChangeListener) listener, mediaDrm, bArr, list, z);
                return;
        }
    }
}
