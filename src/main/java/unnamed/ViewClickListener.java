/*
 * Click listener bound to a d instance. Each click is forwarded, with the clicked view, to one of
 * two static methods on d.
 */
package unnamed;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final byte attribute;
    public final io.bidmachine.rendering.internal.view.d owner;

    public ViewClickListener(io.bidmachine.rendering.internal.view.d dVar, byte b) {
        this.attribute = b;
        this.owner = dVar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 calls d.a and any other value calls d.b, both with the owner and the clicked view.
        switch (this.attribute) {
            case 0:
                io.bidmachine.rendering.internal.view.d.a(this.owner, view);
                return;
            default:
                io.bidmachine.rendering.internal.view.d.b(this.owner, view);
                return;
        }
    }
}
