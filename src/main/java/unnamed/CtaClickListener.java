/*
 * Click listener for a HyBidCTAView that forwards the view and the clicked View to a static
 * handler. Kind 0 calls HyBidCTAView.a and every other kind calls HyBidCTAView.b.
 */
package unnamed;

import android.view.View;

import net.pubnative.lite.sdk.views.cta.HyBidCTAView;

public final class CtaClickListener implements View.OnClickListener {
    public final byte kind;
    public final HyBidCTAView ctaView;

    public CtaClickListener(HyBidCTAView hyBidCTAView, byte b) {
        this.kind = b;
        this.ctaView = hyBidCTAView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HyBidCTAView.a(this.ctaView, view);
                return;
            default:
                HyBidCTAView.b(this.ctaView, view);
                return;
        }
    }
}
