package unnamed

/** What one benchmark run moved: [bytes] in [ops] nanoseconds of transfer time. */
class SpeedResult(val bytes: Long, val ops: Long)
