/*
 * Click listener that passes its yp1 owner, its l90 model and the clicked view to yp1.a for code
 * 0, or to yp1.b for any other code, such as 1.
 */
package unnamed;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final byte type;
    public final yads.yp1 owner;
    public final yads.l90 model;

    public ClickForwarder(yads.yp1 owner, yads.l90 model, byte b) {
        this.type = b;
        this.owner = owner;
        this.model = model;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                yads.yp1.a(this.owner, this.model, view);
                return;
            default:
                yads.yp1.b(this.owner, this.model, view);
                return;
        }
    }
}
