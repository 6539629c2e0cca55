/*
 * Runnable that runs one of two static DivStateCacheImpl operations, b or d, on the captured cache
 * with the ids string.
 */
package unnamed;

import com.yandex.div.state.DivStateCacheImpl;

public final class DivStateCacheTask implements Runnable {
    // Selects which cache operation is run
    public final byte kind;
    public final DivStateCacheImpl cache;
    public final String ids;

    public DivStateCacheTask(DivStateCacheImpl cache, String ids, byte kind) {
        this.kind = kind;
        this.cache = cache;
        this.ids = ids;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        String ids = this.ids;
        DivStateCacheImpl cache = this.cache;
        // Only kind 0 selects b. Every other byte value, negative ones included, runs d.
        switch (kind) {
            case 0:
                DivStateCacheImpl.b(cache, ids);
                return;
            default:
                DivStateCacheImpl.d(cache, ids);
                return;
        }
    }
}
