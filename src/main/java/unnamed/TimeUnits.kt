package unnamed

/** Kotlin's duration units under the name that the callers use. */
typealias TimeUnits = kotlin.time.DurationUnit
