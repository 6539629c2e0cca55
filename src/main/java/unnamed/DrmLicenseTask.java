/*
 * Runnable that passes a DRM session, an OfflineLicenseHelper and a SettableFuture to one of three
 * static OfflineLicenseHelper methods, chosen by the type byte.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.google.common.util.concurrent.SettableFuture;

public final class DrmLicenseTask implements Runnable {
    public final byte type;
    public final OfflineLicenseHelper helper;
    public final DrmSession session;
    public final SettableFuture future;

    /**
     * This three-argument constructor always sets type 1, which selects OfflineLicenseHelper.a.
     */
    public DrmLicenseTask(DrmSession drmSession, OfflineLicenseHelper offlineLicenseHelper, SettableFuture settableFuture) {
        this.type = 1;
        this.helper = offlineLicenseHelper;
        this.session = drmSession;
        this.future = settableFuture;
    }

    /**
     * The caller picks the type here: 0 selects OfflineLicenseHelper.e, and any value other than 0
     * or 1 selects OfflineLicenseHelper.c.
     */
    public DrmLicenseTask(OfflineLicenseHelper offlineLicenseHelper, SettableFuture settableFuture, DrmSession drmSession, byte b) {
        this.type = b;
        this.helper = offlineLicenseHelper;
        this.future = settableFuture;
        this.session = drmSession;
    }

    @Override
    public final void run() {
        byte b = this.type;
        DrmSession drmSession = this.session;
        SettableFuture settableFuture = this.future;
        OfflineLicenseHelper offlineLicenseHelper = this.helper;
        switch (b) {
            // All three branches take their arguments in the same order: session, helper, future.
            case 0:
                OfflineLicenseHelper.e(drmSession, offlineLicenseHelper, settableFuture);
                return;
            case 1:
                OfflineLicenseHelper.a(drmSession, offlineLicenseHelper, settableFuture);
                return;
            default:
                OfflineLicenseHelper.c(drmSession, offlineLicenseHelper, settableFuture);
                return;
        }
    }
}
