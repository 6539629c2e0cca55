/*
 * ThreadFactory that builds every thread through MessagingServiceImpl.e from the given Runnable,
 * so all pools using it get the same thread setup.
 */
package unnamed;

import com.applovin.impl.communicator.MessagingServiceImpl;

import java.util.concurrent.ThreadFactory;

public final class MessagingThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable paramRunnable) {
        return MessagingServiceImpl.e(paramRunnable);
    }
}
