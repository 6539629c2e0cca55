package unnamed

class SuspendOnceCoroutine(private val waiter: AdWaiter, private val mode: Int) {

    suspend operator fun invoke(): Any? {
        // The cast throws if the waiter is not a Presenter.
        val result = (waiter as Presenter).awaitResult()
        // Modes 0 to 4 pass the awaited result on; any other mode only waits.
        return if (mode in 0..4) result else Unit
    }

}
