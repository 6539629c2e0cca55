/*
 * Picks a ServiceFactory from mode: mode 1 gets a StandardServiceFactory, and every other mode
 * gets a SwitchingServiceFactory built with mode 1.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceHolder {
    public final ServiceFactory factory;
    public final byte mode;

    public ServiceHolder(byte mode) {
        this.mode = mode;
        switch (mode) {
            case (byte) 1:
                this.factory = new StandardServiceFactory();
                new ConcurrentHashMap();
                new MapThreadLocal();
                return;
            default:
                this.factory = new SwitchingServiceFactory((byte) 1);
                new ConcurrentHashMap();
                return;
        }
    }
}
