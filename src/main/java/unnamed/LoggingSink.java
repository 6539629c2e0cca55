/*
 * Logger3 implementation that turns log calls into LogMessage objects on a shared queue. logError
 * and logInfo each enqueue one message tagged with the current session, and every level check
 * reports enabled.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;

public final class LoggingSink implements Logger3, Serializable {
    public DelegatingLogger session;
    public LinkedBlockingQueue logQueue;

    /**
     * Both session and logQueue are read at call time, so they must be set before the first log
     * call, and each message carries whichever session is current then.
     */
    public final void enqueueEvent(int i) {
        LogMessage logMessage = new LogMessage();
        System.currentTimeMillis();
        logMessage.timeStamp = i;
        logMessage.session = this.session;
        Thread.currentThread().getName();
        this.logQueue.add(logMessage);
    }

    @Override
    public final boolean isDebugEnabled() {
        return true;
    }

    @Override
    public final void logError(Throwable throwable) {
        // Errors are queued with code 4 and info messages with code 5.
        enqueueEvent(4);
    }

    @Override
    public final boolean isErrorEnabled() {
        return true;
    }

    @Override
    public final void logInfo(String message) {
        enqueueEvent(5);
    }

    @Override
    public final boolean isInfoEnabled() {
        return true;
    }

    @Override
    public final boolean isTraceEnabled() {
        return true;
    }

    @Override
    public final boolean isWarnEnabled() {
        return true;
    }
}
