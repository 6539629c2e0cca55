package unnamed

import java.io.IOException

/** A read that starts past the end of a device. */
class OffsetOutOfRangeException(message: String) : IOException(message)

/** The storage ran out of space while writing. */
class NoSpaceIOException(message: String, cause: Throwable?) : IOException(message, cause)
