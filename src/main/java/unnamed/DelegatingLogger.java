/*
 * A logger that forwards every level check and log call to a delegate resolved on each call. A
 * delegate that has been set is always used. Without one, a disabled logger answers through
 * NoOpLogger, and an enabled one lazily creates one LoggingSink, linked to this logger and the
 * shared queue, and reuses it on later calls. Equality and hash code depend only on the tag.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

public final class DelegatingLogger implements Logger3 {
    public final String tag;
    public final LinkedBlockingQueue queue;
    public final boolean disabled;
    /**
     * Volatile, so a delegate assigned from another thread is seen by the next resolve call, which
     * then stops using the fallback sink.
     */
    public volatile Logger3 delegate;
    public LoggingSink fallbackLogger;
    public Method logMethod;
    public Boolean logMethodPresent;

    public DelegatingLogger(String tag, LinkedBlockingQueue queue, boolean disabled) {
        this.tag = tag;
        this.queue = queue;
        this.disabled = disabled;
    }

    public final Logger3 resolve() {
        if (delegate != null) {
            return delegate;
        }
        if (disabled) {
            return NoOpLogger.INSTANCE;
        }
        if (fallbackLogger == null) {
            LoggingSink l = new LoggingSink();
            l.session = this;
            l.logQueue = queue;
            fallbackLogger = l;
        }
        return fallbackLogger;
    }

    /**
     * Caches in logMethodPresent whether the delegate's class has a public log(LogMessage) method,
     * so the reflection lookup runs at most once per logger. The delegate must be set before the
     * first call, or getClass throws NullPointerException.
     */
    public final boolean probeLogMethod() {
        if (logMethodPresent != null) {
            return logMethodPresent;
        }
        try {
            logMethod = delegate.getClass().getMethod("log", LogMessage.class);
            logMethodPresent = true;
            return true;
        } catch (NoSuchMethodException e) {
            logMethodPresent = false;
            return false;
        }
    }

    @Override
    public boolean isErrorEnabled() {
        return resolve().isErrorEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return resolve().isWarnEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return resolve().isInfoEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return resolve().isDebugEnabled();
    }

    @Override
    public boolean isTraceEnabled() {
        return resolve().isTraceEnabled();
    }

    @Override
    public boolean isLevelEnabled(int level) {
        return resolve().isLevelEnabled(level);
    }

    @Override
    public void logError(Throwable throwable) {
        resolve().logError(throwable);
    }

    @Override
    public void logInfo(String message) {
        resolve().logInfo(message);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || DelegatingLogger.class != obj.getClass()) return false;
        return tag.equals(((DelegatingLogger) obj).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
