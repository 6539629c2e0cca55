/*
 * Firebase ComponentFactory that builds nothing until the container calls create, then passes the
 * stored object and the container to one of three static builders. The stored object must be a
 * Qualified for selectors 0 and 1 and a CrashlyticsRegistrar otherwise.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class RegistrarFactory2 implements ComponentFactory {
    public final byte variant;
    public final Object registrar;

    public RegistrarFactory2(Object obj, byte b) {
        this.variant = b;
        this.registrar = obj;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // 0 builds through DefaultHeartBeatController.c, 1 through RemoteConfigRegistrar.a, and
        // anything else through CrashlyticsRegistrar.a. A stored object of the wrong type throws
        // ClassCastException at create time, not at construction.
        switch (this.variant) {
            case 0:
                return DefaultHeartBeatController.c((Qualified) this.registrar, componentContainer);
            case 1:
                return RemoteConfigRegistrar.a((Qualified) this.registrar, componentContainer);
            default:
                return CrashlyticsRegistrar.a((CrashlyticsRegistrar) this.registrar, componentContainer);
        }
    }
}
