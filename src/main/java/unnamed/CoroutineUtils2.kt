package unnamed

/** What BlockDeviceProcessor's partition-table readers found: a table (FoundTable), a failure, or nothing. */
abstract class CoroutineUtils2

class ProcessingFailure(val error: Throwable) : CoroutineUtils2()

object ProcessingNone : CoroutineUtils2()
