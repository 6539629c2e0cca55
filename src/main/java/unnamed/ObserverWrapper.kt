package unnamed

import androidx.lifecycle.Observer

/**
 * LiveData observer that hands each value to a Function1. Two wrappers of the same function are
 * equal, so removeObserver(ObserverWrapper(f, k)) removes the one added with observeForever.
 */
class ObserverWrapper(private val function: Any, private val kind: Byte) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (function as (Any?) -> Any?).invoke(value)
    }

    override fun equals(other: Any?): Boolean = other is ObserverWrapper && other.function == function

    override fun hashCode(): Int = function.hashCode()
}
