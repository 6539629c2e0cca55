package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The cancel test handed to a long job: true once the job should stop. Each constructor is one
 * kind of test, taken from what its caller holds.
 */
class CancelCheck private constructor(private val test: () -> Boolean) : () -> Boolean {

    /** Defragmentation: stops once the run is marked finished (done or cancelled by the user). */
    constructor(finished: AtomicBoolean) : this({ finished.get() })

    /** Kind 24, the VCD copy: hands on the copy's own cancel test to the pause wait. */
    constructor(isCancelled: () -> Boolean, kind: Int) : this(isCancelled)

    /** Kind 12, the VCD import's copy: stops once its flag is set or its scope was cancelled. */
    @Suppress("UNUSED_PARAMETER")
    constructor(service: ActivityController, scope: kotlinx.coroutines.CoroutineScope, flag: kotlin.jvm.internal.Ref.BooleanRef, kind: Int) :
        this({ ActivityController.isCancelled(scope, flag.element) })

    override fun invoke(): Boolean = test()
}
