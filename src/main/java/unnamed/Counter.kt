package unnamed

/** A mutable int shared between a caller and the lambdas or listeners it hands it to. */
class Counter {
    @JvmField
    var value = 0

    /** The same count under the name GameCacheLoader uses. */
    var count: Int
        get() = value
        set(v) { value = v }
}
