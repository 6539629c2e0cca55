package unnamed

/** The cancel request of the running format or partition job; the job clears it when it starts. */
object OperationManager {
    @Volatile
    @JvmStatic
    var isCanceled = false
}
