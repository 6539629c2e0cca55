package unnamed;

/**
 * Holder of shared dispatcher instances with no instance state.
 */
public abstract class CoroutineDefaults {
    public static final kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
    /** kotlinx's Dispatchers.Default, which the callers read before they pick a dispatcher. */
    public static final kotlinx.coroutines.CoroutineDispatcher defaultSource = kotlinx.coroutines.Dispatchers.getDefault();
}
