/*
 * Deferred call that carries one target object and one int, and when run passes the int to a
 * method chosen by kind. Kinds 0 through 20 each pick a specific receiver type and method, and any
 * other byte value, including negatives, goes to the default branch. The target's runtime type
 * must match the chosen kind, or run fails with a ClassCastException. Because run returns nothing,
 * any result of the called method is dropped.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.inmobi.media.Ha;

import net.pubnative.lite.sdk.mraid.MRAIDView;

public final class IntArgRunnable implements Runnable {
    /**
     * Chosen by the creator and fixed. For example, kind 2 with amount 5 makes run call
     * MaterialButton.e(button, 5).
     */
    public final byte kind;
    public final Object target;
    /**
     * Passed unchanged to whichever method kind selects; no range check is done here.
     */
    public final int amount;

    public IntArgRunnable(Object obj, int n, byte b) {
        this.kind = b;
        this.target = obj;
        this.amount = n;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Ha.a((Ha) this.target, this.amount);
                return;
            case 1:
                MRAIDView.h((MRAIDView) this.target, this.amount);
                return;
            case 2:
                MaterialButton.e((MaterialButton) this.target, this.amount);
                return;
            case 3:
                MaxAdPlacer.a((MaxAdPlacer) this.target, this.amount);
                return;
            case 4:
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) this.target, this.amount);
                return;
            case 5:
                SideSheetBehavior.b((SideSheetBehavior) this.target, this.amount);
                return;
            case 6:
                com.applovin.impl.adview.a.q((com.applovin.impl.adview.a) this.target, this.amount);
                return;
            case 7:
                com.my.target.aa.b((com.my.target.aa) this.target, this.amount);
                return;
            case 8:
                // The target is cast to an end-card type, although the static helper lives in a
                // bridge package. That cast decides which targets kind 8 accepts.
                com.zmaticoo.sdk.flow.components.video.template.hybrid.bridge.b.a((com.zmaticoo.sdk.flow.components.endcard.v) this.target, this.amount);
                return;
            case 9:
                com.my.target.da.a((com.my.target.da) this.target, this.amount);
                return;
            case 10:
                ((com.zmaticoo.sdk.video.exo.e) this.target).a(this.amount);
                return;
            case 11:
                com.my.target.h4.c((com.my.target.h4) this.target, this.amount);
                return;
            case 12:
                com.my.tracker.obfuscated.i2.d((com.my.tracker.obfuscated.i2) this.target, this.amount);
                return;
            case 13:
                com.inmobi.media.i2.a((com.inmobi.media.i2) this.target, this.amount);
                return;
            case 14:
                com.applovin.impl.sdk.j.b((com.applovin.impl.sdk.j.a) this.target, this.amount);
                return;
            case 15:
                ((yads.ln2) this.target).a(this.amount);
                return;
            case 16:
                ((yads.ok) this.target).a(this.amount);
                return;
            case 17:
                com.applovin.impl.r2.d((com.applovin.impl.r2) this.target, this.amount);
                return;
            case 18:
                com.my.target.s9.a.a((com.my.target.s9.a) this.target, this.amount);
                return;
            case 19:
                ((com.zmaticoo.sdk.flow.components.endcard.t) this.target).c(this.amount);
                return;
            case 20:
                com.zmaticoo.sdk.flow.components.video.template.hybrid.bridge.t.a((com.zmaticoo.sdk.flow.components.video.d) this.target, this.amount);
                return;
            // Reached by kind 21 and by any other unlisted value, so an unexpected kind still
            // calls c on a video component target.
            default:
                ((com.zmaticoo.sdk.flow.components.video.y) this.target).c(this.amount);
        }
    }
}
