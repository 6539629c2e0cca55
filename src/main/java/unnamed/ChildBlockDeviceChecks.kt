package unnamed

import java.io.IOException

// The argument checks and message builders that the compiler outlined from ChildBlockDevice (and
// AbstractRandom): each throws or joins exactly as the inlined code did.

object ArgumentChecks {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}

object IoChecks {
    @JvmStatic
    fun fail(message: String): Nothing = throw IOException(message)
}

object TextJoin {
    @JvmStatic
    fun withLong(value: Long, prefix: String): String = prefix + value

    @JvmStatic
    fun withInt(value: Int, prefix: String): String = prefix + value

    @JvmStatic
    fun finishWithLong(value: Long, suffix: String, builder: StringBuilder): String = builder.append(value).append(suffix).toString()
}

object TextAppend {
    @JvmStatic
    fun appendLabeled(builder: StringBuilder, label: String, value: Long, suffix: String): StringBuilder =
        builder.append(label).append(value).append(suffix)

    @JvmStatic
    fun joinLongInt(first: Long, prefix: String, middle: String, second: Int): String = prefix + first + middle + second
}

object TextPair {
    @JvmStatic
    fun joinInts(first: Int, second: Int, prefix: String, middle: String): String = prefix + first + middle + second
}

/** Crash-report keys written before a failing write, so the report shows where it went. */
object FlightRecorderBreadcrumbs {
    @JvmStatic
    fun record(key: String, value: String) = CrashReporter.setCustomKey(key, value)
}
