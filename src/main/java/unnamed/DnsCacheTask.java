/*
 * Runnable bound to a DNS resource cache that, when run, calls static helper b for kind 0 and
 * helper a for any other kind, passing the cache. Kind is fixed at construction.
 */
package unnamed;

import com.smaato.sdk.core.dnsbasedresource.VersionBasedDnsResourceCache;

public final class DnsCacheTask implements Runnable {
    public final byte kind;
    public final VersionBasedDnsResourceCache cache;

    public DnsCacheTask(VersionBasedDnsResourceCache versionBasedDnsResourceCache, byte b) {
        this.kind = b;
        this.cache = versionBasedDnsResourceCache;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VersionBasedDnsResourceCache.b(this.cache);
                return;
            default:
                VersionBasedDnsResourceCache.a(this.cache);
                return;
        }
    }
}
