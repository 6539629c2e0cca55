/*
 * Picks, once at class load, which delay source the coroutine code uses by default, reading an
 * opt-in system property.
 */
package unnamed;

public abstract class DefaultDelayHolder {
    public static final DelayProvider defaultDelay;

    static {
        int propsValue = CoroutineSystemProps.initValue;
        String property = null;
        // A SecurityException is swallowed and leaves property null, so a restricted environment
        // takes the same path as an unset property.
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
        }
        DelayProvider delay;
        // The main dispatcher is only used as the delay source when explicitly opted in
        if (property != null ? !Boolean.parseBoolean(property) : true) {
            delay = kotlinx.coroutines.a.k;
        } else {
            SchedulerDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
            MainThreadDispatcher mainDispatcher = MainDispatcherHolder.dispatcher;
            delay = mainDispatcher;
            MainThreadDispatcher immediate = mainDispatcher != null ? mainDispatcher.immediate : null;
            // Even when opted in, a null main dispatcher falls back to a.k, so defaultDelay is
            // never left null by this branch.
            if (delay == null) {
                delay = kotlinx.coroutines.a.k;
            }
        }
        defaultDelay = delay;
    }
}
