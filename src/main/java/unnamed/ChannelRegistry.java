/*
 * Hands out one DelegatingLogger per name. A logger is created on first lookup with the shared
 * message queue and the current enabled flag; the cached instance is returned after that.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class ChannelRegistry implements NameResolver {
    public final ConcurrentHashMap channels;
    public volatile boolean enabled = false;
    public final LinkedBlockingQueue messageQueue;

    public ChannelRegistry() {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        this.channels = concurrentHashMap;
        this.messageQueue = new LinkedBlockingQueue();
    }

    @Override
    public final synchronized Logger3 lookupByName(String str) {
        DelegatingLogger delegatingLogger;
        delegatingLogger = (DelegatingLogger) this.channels.get(str);
        // synchronized makes the check-then-put atomic, so two threads asking for the same new
        // name get the same logger; enabled is passed by value, so a later change does not reach
        // loggers already made.
        if (delegatingLogger == null) {
            delegatingLogger = new DelegatingLogger(str, this.messageQueue, this.enabled);
            this.channels.put(str, delegatingLogger);
        }
        return delegatingLogger;
    }
}
