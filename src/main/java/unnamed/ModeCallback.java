/*
 * Forwards its argument to one of two static methods, passing owner along. Mode 0 casts target to
 * an Activity and calls Ub.b; any other mode casts it to D8 and calls Ub.e.
 */
package unnamed;

import android.app.Activity;

import com.ironsource.D8;
import com.ironsource.Ub;

public final class ModeCallback implements com.ironsource.sdk.controller.l.a {
    public final byte mode;
    public final Ub owner;
    public final Object target;

    public ModeCallback(Ub ub, Object obj, byte b) {
        this.mode = b;
        this.owner = ub;
        this.target = obj;
    }

    @Override // com.ironsource.sdk.controller.l.a
    public final void a(com.ironsource.sdk.controller.f.a aVar) {
        switch (this.mode) {
            case 0:
                Ub.b(this.owner, (Activity) this.target, aVar);
                return;
            default:
                Ub.e(this.owner, (D8) this.target, aVar);
                return;
        }
    }
}
