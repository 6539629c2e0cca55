/*
 * Holds named settings for a component: on/off and mode flags, an executor provider, a
 * byte-transform callback, a timeout, a retry count and a map from event classes to queue tables.
 * Every setter returns early once setFrozen(true) has run, and most return this so calls can be
 * chained. setFrozen itself is never blocked, so a frozen builder can be unfrozen again.
 * Subclasses decide in start() what to do with the collected values.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ConfigBuilder {
    private final String name;
    private boolean enabled;
    private ExecutorProvider provider;
    private ByteTransform callback;
    /**
     * Each event class maps to one queue table; putting the same class again replaces its table.
     */
    private final HashMap<Class<? extends AdEventType>, QueueTable> handlers;
    /**
     * Table names already taken, so no two registrations can share a table name.
     */
    private final HashSet<String> registeredKeys;
    private boolean strict;
    private boolean verbose;
    private long timeoutMillis;
    private int retryCount;
    private boolean active;
    private boolean frozen;

    public ConfigBuilder(String name) {
        this.handlers = new HashMap<>();
        this.registeredKeys = new HashSet<>();
        // Defaults: 3000 ms timeout, 2 retries, inactive; flags not set here start false and
        // references start null.
        this.timeoutMillis = 3000;
        this.retryCount = 2;
        this.active = false;
        this.name = name;
    }


    public final boolean getEnabled() {
        return this.enabled;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Null arguments, a frozen builder or an already used tableName() make this a silent no-op.
     * Example: class A with table "t1", then A with "t2": "t2" is new, so A now maps to "t2" while
     * "t1" stays in registeredKeys and is refused for any other class.
     */
    public final ConfigBuilder registerHandler(Class<? extends AdEventType> clazz, QueueTable queueTable) {
        if (frozen || clazz == null || queueTable == null) {
            return this;
        }
        String tableName = queueTable.tableName();
        if (registeredKeys.contains(tableName)) {
            return this;
        }
        this.registeredKeys.add(tableName);
        this.handlers.put(clazz, queueTable);
        return this;
    }

    public ConfigBuilder setVerbose(boolean verbose) {
        if (frozen) {
            return this;
        }
        this.verbose = verbose;
        return this;
    }

    public final ConfigBuilder setStrict(boolean strict) {
        if (frozen) {
            return this;
        }
        this.strict = strict;
        return this;
    }

    public abstract boolean start();


    public ExecutorProvider getProvider() {
        return this.provider;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setActive(boolean active) {
        if (frozen) {
            return;
        }
        this.active = active;
    }

    public final void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Hands out the internal map itself, so changes made through it pass neither the frozen check
     * nor the table-name check.
     */
    public final HashMap<Class<? extends AdEventType>, QueueTable> getHandlers() {
        return this.handlers;
    }

    public final String getName() {
        return this.name;
    }

    public final ByteTransform getCallback() {
        return this.callback;
    }

    public final ConfigBuilder setProvider(ExecutorProvider executorProvider) {
        if (frozen) {
            return this;
        }
        this.provider = executorProvider;
        return this;
    }

    public final ConfigBuilder setCallback(ByteTransform byteTransform) {
        if (frozen) {
            return this;
        }
        this.callback = byteTransform;
        return this;
    }

    public final ConfigBuilder setEnabled(boolean enabled) {
        if (frozen) {
            return this;
        }
        this.enabled = enabled;
        return this;
    }

    public ConfigBuilder setTimeoutMillis(long timeoutMillis) {
        if (frozen) {
            return this;
        }
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public ConfigBuilder setRetryCount(int retryCount) {
        if (frozen) {
            return this;
        }
        this.retryCount = retryCount;
        return this;
    }
}
