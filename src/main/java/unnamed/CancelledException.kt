package unnamed

/** The exception that the converters throw when the user cancels: kotlinx.coroutines' CancellationException. */
typealias CancelledException = kotlinx.coroutines.CancellationException
