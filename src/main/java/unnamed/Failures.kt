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

/** R8's outlined size-check throw: "<label><prefix><size><suffix>" as an IOException. */
object SizeErrors {
    @JvmStatic
    fun fail(prefix: String, label: String, size: Long, suffix: String): Nothing = throw java.io.IOException(label + prefix + size + suffix)
}

/** R8's outlined allocation-failure throw. */
object AllocationErrors {
    @JvmStatic
    fun fail(message: String, cause: Throwable): Nothing = throw java.io.IOException(message, cause)
}

/** closeFinally's close call and its unreachable "not closeable" branch. */
object Closer {
    @JvmStatic
    fun close(closeable: AutoCloseable) = closeable.close()
}

object CloseErrors {
    @JvmStatic
    fun fail(): Nothing = throw IllegalStateException("not closeable")
}
