package unnamed

/** Kotlin's error(): throws IllegalStateException with the message. */
object Failures {
    @JvmStatic
    fun fail(message: String): Nothing = error(message)
}

/** Kotlin's require(false): throws IllegalArgumentException with the message. */
object InputChecks {
    @JvmStatic
    fun reject(message: String): Nothing = throw IllegalArgumentException(message)
}
