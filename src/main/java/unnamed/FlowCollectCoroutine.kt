/*
 * Runs one flow step as a restartable coroutine. invoke passes its scope to create, which copies
 * source, collector and label onto a new instance, and then starts that copy with a success Unit.
 * On the copy, invokeSuspend either hands collector and value to source.transform, or wraps
 * collector in a ScopedFlowCollector and collects source.flow. started prevents a suspended call
 * from being repeated when the coroutine resumes.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Coroutine for a transforming flow: [label] 0 applies the source's transform to [value],
 * any other label collects the source flow through a [ScopedFlowCollector].
 */
class FlowCollectCoroutine : SuspendLambdaBase, Function2<CoroutineScope, Continuation<Unit?>, Any?> {
    /**
     * Set just before the suspending call, so that a resumption takes the true branch, which only
     * checks the result and returns Unit.
     */
    var started: Boolean = false
    /**
     * The four-argument constructor sets this to 0 and the three-argument one sets it to 1; create
     * carries it over to the copy.
     */
    val label: Byte
    val source: FlowSource
    val collector: FlowCollector<Any?>
    /**
     * For label 0 this is the item handed to the transform. For label 1 it holds the scope that
     * create received.
     */
    var value: Any? = null

    constructor(
        source: FlowSource,
        collector: FlowCollector<Any?>,
        value: Any?,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        label = 0
        this.source = source
        this.collector = collector
        this.value = value
    }

    constructor(
        source: FlowSource,
        collector: FlowCollector<Any?>,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        label = 1
        this.source = source
        this.collector = collector
    }

    override operator fun invoke(p1: CoroutineScope, p2: Continuation<Unit?>): Any? {
        return (create(p1, p2) as FlowCollectCoroutine).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit?> {
        return when (label.toInt()) {
            // Label 0 copies this instance's value and ignores the create argument.
            0 -> FlowCollectCoroutine(source, collector, this.value, completion as Continuation<Any?>)
            else -> {
                val coroutine = FlowCollectCoroutine(source, collector, completion as Continuation<Any?>)
                // Label 1 stores the create argument, which is the scope from invoke.
                // invokeSuspend later casts it back to CoroutineScope.
                coroutine.value = value
                coroutine
            }
        }
    }

    public override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        var outcome: Any? = Unit
        val suspendedMarker = dw.COROUTINE_SUSPENDED
        when (label.toInt()) {
            0 -> {
                if (started) {
                    tg.C(result)
                } else {
                    tg.C(result)
                    val transform = source.transform
                    started = true
                    // Only the suspended marker is passed up. Any other transform result is
                    // dropped and Unit is returned.
                    if (transform.invoke(collector, value, this) === suspendedMarker) {
                        outcome = suspendedMarker
                    }
                }
                return outcome
            }
            else -> {
                if (started) {
                    tg.C(result)
                } else {
                    tg.C(result)
                    val scope = value as CoroutineScope
                    // A new ObjectRef is created for each collection and shared with this
                    // ScopedFlowCollector.
                    val ref = Ref.ObjectRef<Any?>()
                    val flow: Flow<Any?> = source.flow
                    val flowCollector = ScopedFlowCollector(ref, scope, source, collector)
                    started = true
                    // Flow.collect is a suspend function; call it with this coroutine as its continuation.
                    @Suppress("UNCHECKED_CAST")
                    val collect = flow::collect as (FlowCollector<Any?>, Continuation<Any?>) -> Any?
                    if (collect(flowCollector, this) === suspendedMarker) {
                        outcome = suspendedMarker
                    }
                }
                return outcome
            }
        }
    }
}
