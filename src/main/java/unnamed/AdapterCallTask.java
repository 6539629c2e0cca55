/*
 * Runnable that holds an adapter, a message, a list and a kind byte, and whenever it is run passes
 * the first three to one of two static methods on c, picked by kind.
 */
package unnamed;

import com.ironsource.mediationsdk.AbstractAdapter;

import java.util.List;

public final class AdapterCallTask implements Runnable {
    public final byte kind;
    public final AbstractAdapter adapter;
    public final String message;
    public final List params;

    public AdapterCallTask(AbstractAdapter abstractAdapter, String str, List list, byte kind) {
        this.kind = kind;
        this.adapter = abstractAdapter;
        this.message = str;
        this.params = list;
    }

    @Override
    public final void run() {
        List list = this.params;
        String str = this.message;
        AbstractAdapter abstractAdapter = this.adapter;

        // Only kind 0 selects c.c; every other byte value, including negative ones, falls to c.f
        // with the same three arguments.
        switch(this.kind) {
            case 0:
                com.ironsource.mediationsdk.c.c(abstractAdapter, str, list);
                return;
            default:
                com.ironsource.mediationsdk.c.f(abstractAdapter, str, list);
                return;
        }
    }
}
