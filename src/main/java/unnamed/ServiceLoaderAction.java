/*
 * Runs ServiceLoader.load for ServiceHolder with the given class loader as a privileged action.
 * Providers are found lazily, as the result is iterated.
 */
package unnamed;

import java.security.PrivilegedAction;
import java.util.ServiceLoader;

public final class ServiceLoaderAction implements PrivilegedAction {
    public final ClassLoader loader;

    public ServiceLoaderAction(ClassLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object run() {
        return ServiceLoader.load(ServiceHolder.class, loader);
    }
}
