package unnamed;

/**
 * Holder of shared dispatcher instances with no instance state.
 */
public abstract class CoroutineDefaults {
    public static final DefaultDispatcher defaultDispatcher = DefaultDispatcher.INSTANCE;
    public static final kotlinx.coroutines.d sharedDispatcher = kotlinx.coroutines.d.c;

    public static final DirectDispatcher directDispatcher() {
        return DirectDispatcher.INSTANCE;
    }
}
