package unnamed

/** What BlockDeviceProcessor's partition-table readers found: a table (FoundTable), a failure, or nothing. */
abstract class ProcessingResult

class ProcessingFailure(val error: Throwable) : ProcessingResult()

object ProcessingNone : ProcessingResult()
