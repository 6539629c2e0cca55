package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * kotlinx.coroutines' launch and withContext in the form the decompiled callers use: the block is
 * a Function2 (a suspend lambda class), and launch takes the defaults mask of launch$default
 * (bit 0: default context, bit 1: default start).
 */
object Coroutines {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Function2<*, *, *>, defaults: Int): Job =
        scope.launch(
            if (defaults and 1 != 0) EmptyCoroutineContext else context!!,
            if (defaults and 2 != 0) CoroutineStart.DEFAULT else start!!,
            block as suspend CoroutineScope.() -> Unit,
        )

    /** launch(scope) { ... } from Kotlin callers. */
    @JvmName("launchBlock")
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /** withContext(context) { ... } from Kotlin callers. */
    @JvmName("withContextBlock")
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun withContext(context: CoroutineContext, block: Function2<*, *, *>): Any? =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)

    /** withContext called by a Kotlin state machine with its own continuation; returns COROUTINE_SUSPENDED or the result. */
    @JvmName("withContextFrom")
    @Suppress("UNCHECKED_CAST")
    fun withContext(context: CoroutineContext, block: Function2<*, *, *>, completion: Continuation<*>): Any? =
        suspend { withContext(context, block) }.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}

/**
 * The raw value that a Kotlin invokeSuspend override receives as Result<Any?>: the value, or the
 * failure object that ResultKt.throwOnFailure recognises.
 */
fun Result<Any?>.raw(): Any? = exceptionOrNull()?.let { Continuation2.failure(it) } ?: getOrNull()
