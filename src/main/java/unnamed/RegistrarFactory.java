/*
 * Implements Firebase's ComponentFactory for twelve registrations. kind chooses which static
 * creator receives the ComponentContainer: one in AbtRegistrar, DefaultUserAgentPublisher,
 * ExecutorsRegistrar, FirebaseInstallationsRegistrar, FirebaseSessionsRegistrar or
 * TransportRegistrar. The component runtime calls create, and the creator's result is returned
 * unchanged as Object.
 */
package unnamed;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class RegistrarFactory implements ComponentFactory {

    public final byte kind;

    /**
     * kind is stored as given; nothing checks its range.
     */
    public RegistrarFactory(byte b) {
        this.kind = b;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        Object store;
        // 0 is AbtRegistrar, 1 is DefaultUserAgentPublisher, 2 to 5 are ExecutorsRegistrar, 6 is
        // FirebaseInstallationsRegistrar, 7 and 8 are FirebaseSessionsRegistrar, and 9, 10 and the
        // default are TransportRegistrar.
        switch (this.kind) {
            case 0:
                store = AbtRegistrar.a(componentContainer);
                return store;
            case 1:
                store = DefaultUserAgentPublisher.a(componentContainer);
                return store;
            case 2:
                store = ExecutorsRegistrar.g(componentContainer);
                return store;
            case 3:
                store = ExecutorsRegistrar.e(componentContainer);
                return store;
            case 4:
                store = ExecutorsRegistrar.a(componentContainer);
                return store;
            case 5:
                store = ExecutorsRegistrar.d(componentContainer);
                return store;
            case 6:
                store = FirebaseInstallationsRegistrar.a(componentContainer);
                return store;
            case 7:
                store = FirebaseSessionsRegistrar.b(componentContainer);
                return store;
            case 8:
                store = FirebaseSessionsRegistrar.a(componentContainer);
                return store;
            case 9:
                store = TransportRegistrar.c(componentContainer);
                return store;
            case 10:
                store = TransportRegistrar.b(componentContainer);
                return store;
            // Every kind outside 0 to 10 reaches TransportRegistrar.a, so an unexpected kind is
            // not reported.
            default:
                store = TransportRegistrar.a(componentContainer);
                return store;
        }
    }
}
