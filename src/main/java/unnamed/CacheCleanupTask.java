/*
 * Runnable that calls one of two static methods on the DNS resource cache class with the stored
 * cache; the byte code decides which one.
 */
package unnamed;

import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache;

public final class CacheCleanupTask implements Runnable {

    public final ExpirationBasedDnsResourceCache cache;
    public final byte kind;

    public CacheCleanupTask(ExpirationBasedDnsResourceCache cache, byte kind) {
        this.kind = kind;
        this.cache = cache;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        ExpirationBasedDnsResourceCache cache = this.cache;
        // Kind 0 calls a; every other value calls c.
        switch(kind) {
            case 0:
                ExpirationBasedDnsResourceCache.a(cache);
                return;
            default:
                ExpirationBasedDnsResourceCache.c(cache);
        }
    }
}
