/*
 * Combines several flows by their latest values. One coroutine per flow sends (index, value) pairs
 * into a channel of capacity n, and the channel closes when the last collector ends. The loop then
 * drains a batch of queued pairs into previews and calls transform once every flow has given a
 * value. An empty flows array returns at once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

suspend fun <R> CoroutineScope.mix(
    flows: Array<out Flow<Any?>>,
    transform: suspend FlowCollector<R>.(Array<Any?>) -> Unit,
    collector: FlowCollector<R>
) {
    val n = flows.size
    if (n == 0) return
    val previews = arrayOfNulls<Any?>(n)
    previews.fill(BlockInflater.UNINITIALIZED, 0, n)
    val elementChannel = Channel<Duration2>(n)
    val remainingElements = AtomicInteger(n)
    // Coroutine that collects the corresponding flow
    for (i in 0 until n) launch {
        try {
            flows[i].collect { value ->
                elementChannel.send(Duration2(index = i, value = value))
            }
        } finally {
            // Last flow finished -> close the channel to end processing
            if (remainingElements.decrementAndGet() == 0) elementChannel.close()
        }
    }
    val lastVersions = ByteArray(n)
    var lastVersion = 0
    var otherInputs = n
    while (true) {
        // Each batch gets a new byte tag; lastVersions[i] equal to it means flow i already
        // delivered in this batch, and its second value still overwrites previews[i] before the
        // batch ends.
        val version = (++lastVersion).toByte()
        var entry = elementChannel.receiveCatching().getOrNull() ?: break
        do {
            val index: Int = entry.index
            val previous = previews[index]
            previews[index] = entry.value
            if (previous === BlockInflater.UNINITIALIZED) otherInputs--
            // a second value from the same flow ends the batch
            if (lastVersions[index] == version) break
            lastVersions[index] = version
            // tryReceive never suspends, so a batch also ends as soon as the channel is empty.
            entry = elementChannel.tryReceive().getOrNull() ?: break
        } while (true)
        if (otherInputs == 0)
            // transform gets the same previews array each time, and later batches overwrite it in
            // place.
            transform.invoke(collector, previews)
    }
}
