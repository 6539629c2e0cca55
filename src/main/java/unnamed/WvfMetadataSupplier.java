/*
 * Supplier that defers work on a WvfMetadata until a is called, then returns the result of one of
 * two static helpers on components.a.
 */
package unnamed;

import com.startapp.sdk.adsbase.remoteconfig.WvfMetadata;
import com.startapp.sdk.internal.k7;

public final class WvfMetadataSupplier implements k7 {
    public final byte variant;
    public final WvfMetadata metadata;

    public WvfMetadataSupplier(WvfMetadata metadata, byte b) {
        this.variant = b;
        this.metadata = metadata;
    }

    @Override
    public final Object a() {
        // 0 picks b and any other value picks a. Each call runs the helper again, since nothing is
        // cached here.
        switch (this.variant) {
            case 0:
                return com.startapp.sdk.components.a.b(this.metadata);
            default:
                return com.startapp.sdk.components.a.a(this.metadata);
        }
    }
}
