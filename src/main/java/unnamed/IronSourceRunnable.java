/*
 * Runnable that captures a Context, an ad unit data object and a callback, then passes all three
 * to De.h when kind is 0 or to De.f for any other kind.
 */
package unnamed;

import android.content.Context;

import com.ironsource.De;

public final class IronSourceRunnable implements Runnable {
    public final byte kind;
    public final com.ironsource.we adUnitData;
    public final com.ironsource.ue callback;
    public final Context context;

    public IronSourceRunnable(Context context, com.ironsource.we adUnitData, com.ironsource.ue callback, byte kind) {
        this.kind = kind;
        this.context = context;
        this.adUnitData = adUnitData;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        com.ironsource.ue callback = this.callback;
        com.ironsource.we adUnitData = this.adUnitData;
        Context context = this.context;
        // Both calls receive the same three arguments in the same order; only the method differs.
        switch (kind) {
            case 0:
                De.h(context, adUnitData, callback);
                return;
            default:
                De.f(context, adUnitData, callback);
                return;
        }
    }
}
