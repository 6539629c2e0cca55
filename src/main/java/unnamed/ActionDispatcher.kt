package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs the blocks handed to launch one after another, in the order given, on one dispatcher; a
 * block that throws is reported and the next one still runs.
 */
class ActionDispatcher(context: CoroutineContext) {

    val job = SupervisorJob()

    val channel = Channel<suspend CoroutineScope.() -> Unit>(Channel.UNLIMITED)

    init {
        CoroutineScope(context + job).launch {
            for (block in channel) {
                try {
                    coroutineScope { block() }
                } catch (e: CancellationException) {
                    if (!isActive) throw e
                } catch (e: Throwable) {
                    CrashReporter.report(e)
                    e.printStackTrace()
                }
            }
        }
    }

    fun launch(block: suspend CoroutineScope.() -> Unit) {
        channel.trySend(block)
    }

    fun post(block: suspend CoroutineScope.() -> Unit) = launch(block)
}
