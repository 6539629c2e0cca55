package unnamed

import java.io.IOException

/** The drive acknowledged writes that it did not store. */
class DriveSilentException(message: String) : IOException(message)
