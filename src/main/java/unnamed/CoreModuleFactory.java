/*
 * Supplies objects to the dependency-injection container: each get call passes the module and the
 * DiConstructor to one of three static CoreModuleInterface methods, chosen by the mode byte, and
 * returns what that method builds.
 */
package unnamed;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;

public final class CoreModuleFactory implements ClassFactory {
    public final CoreModuleInterface coreModule;
    public final byte mode;

    public CoreModuleFactory(CoreModuleInterface coreModule, byte mode) {
        this.mode = mode;
        this.coreModule = coreModule;
    }

    public final Object get(DiConstructor diConstructor) {
        switch (this.mode) {
            case 0:
                return CoreModuleInterface.o(this.coreModule, diConstructor);
            case 1:
                return CoreModuleInterface.p(this.coreModule, diConstructor);
            // Any mode other than 0 and 1 uses O.
            default:
                return CoreModuleInterface.O(this.coreModule, diConstructor);
        }
    }
}
