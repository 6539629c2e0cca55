/*
 * Implements com.my.target.wh.c by passing the stored n8 owner and b parameter to a static method
 * of n8: kind 0 calls n8.b, and any other kind calls n8.a.
 */
package unnamed;

import com.my.target.n8;

public final class DualActionTask implements com.my.target.wh.c {
    public final byte kind;
    public final n8 owner;
    public final com.my.target.b param;

    public DualActionTask(n8 owner, com.my.target.b param, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.param = param;
    }

    @Override
    public final void a() {
        com.my.target.b param = this.param;
        n8 owner = this.owner;
        switch(this.kind) {
            case 0: {
                n8.b(owner, param);
                return;
            }
            default: {
                n8.a(owner, param);
                return;
            }
        }
    }
}
