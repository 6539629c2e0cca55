/*
 * When run, passes the stored CrashlyticsCore and SettingsProvider to one of two static
 * CrashlyticsCore methods.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

public final class CrashlyticsRunnable implements Runnable {
    public final byte kind;
    public final CrashlyticsCore largelog;
    public final SettingsProvider smalllog;

    public CrashlyticsRunnable(CrashlyticsCore core, SettingsProvider provider, byte kind) {
        this.kind = kind;
        this.largelog = core;
        this.smalllog = provider;
    }

    @Override
    public final void run() {
        // Only kind 0 picks j; every other byte, negatives included, picks f.
        switch (this.kind) {
            case 0:
                CrashlyticsCore.j(this.largelog, this.smalllog);
                break;
            default:
                CrashlyticsCore.f(this.largelog, this.smalllog);
                break;
        }
    }
}
