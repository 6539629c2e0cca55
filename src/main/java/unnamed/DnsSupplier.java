/*
 * Supplier whose get returns DiDns.d() on every call, with no caching here.
 */
package unnamed;

import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.util.fi.Supplier;

public final class DnsSupplier implements Supplier {
    @Override
    public final Object get() {
        return DiDns.d();
    }
}
