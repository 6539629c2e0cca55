/*
 * Applies one of two static r methods to a LocationManager together with the stored owner and
 * returns that method's result; the byte given at construction picks the method.
 */
package unnamed;

import android.location.LocationManager;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;

public final class LocationManagerFunction implements FunctionWithThrowable {
    public final byte switchingField;
    public final io.appmetrica.analytics.location.impl.r owner;

    public LocationManagerFunction(io.appmetrica.analytics.location.impl.r rVar, byte b) {
        this.switchingField = b;
        this.owner = rVar;
    }

    @Override
    public final Object apply(Object obj) {
        byte b = this.switchingField;
        io.appmetrica.analytics.location.impl.r rVar = this.owner;
        LocationManager locationManager = (LocationManager) obj;
        // Only 0 calls r.b; every other value calls r.a. An argument that is not a LocationManager
        // fails at the cast above.
        switch (b) {
            case (byte) 0:
                return io.appmetrica.analytics.location.impl.r.b(rVar, locationManager);
            default:
                return io.appmetrica.analytics.location.impl.r.a(rVar, locationManager);
        }
    }
}
