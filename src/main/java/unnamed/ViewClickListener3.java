/*
 * Forwards a view click to one of two static methods on yads.t1, passing the stored owner and the
 * clicked view; mode 0 picks a and any other byte picks b.
 */
package unnamed;

import android.view.View;

public final class ViewClickListener3 implements View.OnClickListener {
    public final byte $mode;
    public final yads.t1 owner;

    public ViewClickListener3(yads.t1 t1Var, byte b) {
        this.$mode = b;
        this.owner = t1Var;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$mode) {
            case 0:
                yads.t1.a(this.owner, view);
                return;
            default:
                yads.t1.b(this.owner, view);
                return;
        }
    }
}
