/*
 * Builds a lazy running fold: with source [a, b] it yields initial, then t(initial, a), then
 * t(t(initial, a), b).
 */
package unnamed

class FlowTransformer(
    private val initial: Pair<*, *>,
    private val source: Sequence<Any?>,
    private val transform: (Any?, Any?) -> Any?,
) {
    // Yields the initial value followed by each accumulated result
    fun generate(): Sequence<Any?> = sequence {
        var previous: Any? = initial
        yield(previous)
        for (element in source) {
            val next = transform(previous, element)
            previous = next
            yield(next)
        }
    }
}
