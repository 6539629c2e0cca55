/*
 * Supplies a Firebase value on demand through the Provider contract, with a byte tag choosing the
 * source. Tag 0 asks a ComponentRuntime for a Component, and any other tag asks a FirebaseApp with
 * a Context.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class ComponentProvider implements Provider {
    public final byte kind;
    public final Object args;
    public final Object factory;

    /**
     * The first argument becomes factory and the second becomes args. get casts both to the types
     * its tag implies, so a mismatched pair fails with ClassCastException.
     */
    public ComponentProvider(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.factory = obj;
        this.args = obj2;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ComponentRuntime.a((ComponentRuntime) this.factory, (Component) this.args);
            default:
                return FirebaseApp.b((FirebaseApp) this.factory, (Context) this.args);
        }
    }
}
