/*
 * Click listener that forwards each click, with the clicked view, to one of two static
 * CloseableContainer methods on the stored container, chosen by the kind byte fixed at
 * construction.
 */
package unnamed;

import android.view.View;

import net.pubnative.lite.sdk.views.CloseableContainer;

public final class CloseableContainerClickListener implements View.OnClickListener {
    public final byte kind;
    public final CloseableContainer closeableContainer;

    public CloseableContainerClickListener(CloseableContainer container, byte kind) {
        this.kind = kind;
        this.closeableContainer = container;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        CloseableContainer closeableContainer = this.closeableContainer;
        switch (kind) {
            // Kind 0 goes to b; every other kind value, not only 1, falls through to a.
            case 0:
                CloseableContainer.b(closeableContainer, view);
                return;
            default:
                CloseableContainer.a(closeableContainer, view);
                return;
        }
    }
}
