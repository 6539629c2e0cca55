/*
 * Runnable that passes its stored target and map to a static method of B, picked by the kind byte
 * fixed at construction.
 */
package unnamed;

import com.ironsource.B;

import java.util.Map;

public final class ActionRunnable3 implements Runnable {
    public final B target;
    public final Map data;

    @Override
    public final void run() {
        // Kind 0 calls d; any other byte value calls c.
        switch(kind) {
        case 0:
            B.d(this.target, this.data);
            break;
        default:
            B.c(this.target, this.data);

        }

    }

    public final byte kind;

    public ActionRunnable3(B target, Map data, byte kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }
}
