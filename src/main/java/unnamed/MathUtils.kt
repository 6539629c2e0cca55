package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.ranges.IntRange
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

/** Kotlin's range, collection and coroutine-scope functions under the names that the decompiled callers use. */
object MathUtils {
    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic fun clamp(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)

    @JvmStatic fun coerceIn(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)

    @JvmStatic fun coerceInRange(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic fun until(from: Int, to: Int): IntRange = from until to

    @JvmStatic fun indices(collection: Collection<*>): IntRange = collection.indices

    @JvmStatic fun <T> listOf(elements: Array<out T>): List<T> = kotlin.collections.listOf(*elements)

    @JvmStatic fun <T> collectionOf(elements: Array<out T>): List<T> = kotlin.collections.listOf(*elements)

    @JvmStatic fun <T> singletonList(element: T): List<T> = kotlin.collections.listOf(element)

    @JvmStatic fun throwIndexOverflow() = ListFactory.throwIndexOverflow()

    @JvmStatic fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic fun isActive(scope: CoroutineScope): Boolean = scope.isActive

    @JvmStatic fun cancelWith(job: Job, cause: CancellationException?) = job.cancel(cause)

    @JvmStatic fun shouldDispatch(dispatcher: CoroutineDispatcher, context: CoroutineContext): Boolean = dispatcher.isDispatchNeeded(context)

    /** kotlinx's suspending coroutineScope { block } for a suspend lambda class. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun runScoped(block: Function2<*, *, *>): Any? = kotlinx.coroutines.coroutineScope(block as suspend CoroutineScope.() -> Any?)
}
