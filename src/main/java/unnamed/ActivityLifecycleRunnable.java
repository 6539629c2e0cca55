/*
 * Runnable that stores a host, a container view, a lifecycle and an activity, and on run passes
 * all four to one of two static methods on the host's class, chosen by a kind byte.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

public final class ActivityLifecycleRunnable implements Runnable {
    public final byte kind;
    public final com.applovin.impl.mediation.h host;
    public final ViewGroup container;
    public final Lifecycle lifecycle;
    public final Activity activity;

    public ActivityLifecycleRunnable(com.applovin.impl.mediation.h host, ViewGroup container, Lifecycle lifecycle, Activity activity, byte kind) {
        this.kind = kind;
        this.host = host;
        this.container = container;
        this.lifecycle = lifecycle;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 0 goes to h.e. Every other value goes to h.a, not only 1.
        switch (this.kind) {
            case 0: {
                com.applovin.impl.mediation.h.e(this.host, this.container, this.lifecycle, this.activity);
                break;
            }
            default: {
                com.applovin.impl.mediation.h.a(this.host, this.container, this.lifecycle, this.activity);
                break;
            }
        }

    }
}
