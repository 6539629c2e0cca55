/*
 * One ComponentFactory class serving two registrars: the kind byte picks which registrar's static
 * method is called with the two stored qualified types and the container. The method's result is
 * returned as the created component.
 */
package unnamed;

import com.google.firebase.appcheck.playintegrity.FirebaseAppCheckPlayIntegrityRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.functions.FunctionsRegistrar;

public final class ComponentFactoryAdapter implements ComponentFactory {
    public final Qualified first;
    public final Qualified second;
    public final byte kind;

    public ComponentFactoryAdapter(Qualified firstQualified, Qualified qualified, byte b) {
        this.kind = b;
        this.first = firstQualified;
        this.second = qualified;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer container) {
        // Kind 0 goes to the app-check registrar; every other value, not only 1, falls through to
        // the functions registrar.
        switch (this.kind) {
            case 0:
                return FirebaseAppCheckPlayIntegrityRegistrar.a(this.first, this.second, container);
            default:
                return FunctionsRegistrar.a(this.first, this.second, container);
        }
    }
}
