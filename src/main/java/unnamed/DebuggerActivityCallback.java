/*
 * Callback that, when given an Activity, passes the stored ad unit, waterfall and sdk to one of
 * two p helpers, chosen by the mode byte fixed at construction.
 */
package unnamed;

import android.app.Activity;

import com.applovin.impl.d.b;
import com.applovin.impl.n;
import com.applovin.impl.n2;
import com.applovin.impl.p;
import com.applovin.impl.sdk.l;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.mediation.MaxDebuggerWaterfallSegmentsActivity;

public final class DebuggerActivityCallback implements b {
    public final byte mode;
    public final n adUnit;
    public final n2 waterfall;
    public final l sdk;

    public DebuggerActivityCallback(n adUnit, n2 waterfall, l sdk, byte mode) {
        this.mode = mode;
        this.adUnit = adUnit;
        this.waterfall = waterfall;
        this.sdk = sdk;
    }

    @Override
    public void a(Activity activity) {
        byte mode = this.mode;
        l sdk = this.sdk;
        n2 waterfall = this.waterfall;
        n adUnit = this.adUnit;
        // Mode 0 expects an ad-unit detail activity; any other value expects a waterfall-segments
        // activity, and the cast throws ClassCastException if the activity is of the other type.
        switch (mode) {
            case 0:
                p.c(adUnit, waterfall, sdk, (MaxDebuggerAdUnitDetailActivity) activity);
                break;
            default:
                p.b(adUnit, waterfall, sdk, (MaxDebuggerWaterfallSegmentsActivity) activity);
                break;
        }
    }
}
