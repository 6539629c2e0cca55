package unnamed

import android.hardware.usb.UsbManager
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import com.torbera.filesystems.fs.ntfs.Ntfs
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Foreign cases of DriveTask, moved out verbatim (stays out of the build): kinds 0 and 1 are ktor-io's
 * reader / writer coroutines over a ByteChannel (their creator is CommonUtils4Foreign), kind 3 is
 * kotlinx.coroutines' shareIn / stateIn sharing loop. The app creates DriveTask with none of them.
 */
class DriveTaskForeign(private val param2: Any?, private val payload: Any?, private val param1: Any?, private val param3: Any?) {
    suspend fun invokeForeign(kind: Int, arg: Any?): Any? = when (kind) {
        0 -> readFromChannel(arg as CoroutineScope)
        1 -> writeToChannel(arg as CoroutineScope)
        3 -> shareUpstream()
        else -> null
    }

    @OptIn(InternalCoroutinesApi::class)
    private suspend fun readFromChannel(scope: CoroutineScope) {
        val channel = payload as DataChannel
        val block = param2 as suspend (ChannelReaderScope) -> Unit
        // The nested job is a child of the caller's job, so cancelling the caller also cancels
        // coroutines the block starts in this context.
        val nested = Job(scope.coroutineContext.job)
        try {
            block(ChannelReaderScope(channel, scope.coroutineContext + nested))
            // complete() lets the nested job finish once its children do. If the caller was
            // cancelled meanwhile, the channel is cancelled with that cause so the peer stops
            // waiting.
            nested.complete()
            if (scope.coroutineContext.job.isCancelled) {
                channel.cancel(scope.coroutineContext.job.getCancellationException())
            }
        } catch (cause: Throwable) {
            // On failure the children are cancelled with the same cause, and only the reading side
            // of the channel is cancelled.
            nested.cancel("Exception thrown while reading from channel", cause)
            channel.cancelReading(cause)
        } finally {
            // Waits for all children, even on failure, so none outlive this call.
            nested.join()
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private suspend fun writeToChannel(scope: CoroutineScope) {
        val channel = payload as DataChannel
        val block = param2 as suspend (ChannelWriterScope) -> Unit
        val nested = Job(scope.coroutineContext.job)
        try {
            block(ChannelWriterScope(channel, scope.coroutineContext + nested))
            nested.complete()
            if (scope.coroutineContext.job.isCancelled) {
                channel.cancel(scope.coroutineContext.job.getCancellationException())
            }
        } catch (cause: Throwable) {
            nested.cancel("Exception thrown while writing to channel", cause)
            channel.cancel(cause)
        } finally {
            // Children are joined before flushAndClose so that nothing is still writing when the
            // channel closes.
            nested.join()
            // Failures while closing the channel are ignored
            runCatching { channel.flushAndClose() }
        }
    }

    private suspend fun shareUpstream() {
        val started = param1 as SharingStarted
        val upstream = param2 as Flow<Any?>
        val shared = payload as MutableSharedFlow<Any?>
        when {
            started === SharingStarted.Eagerly -> upstream.collect(shared)
            started === SharingStarted.Lazily -> {
                // Wait for the first subscriber before collecting
                shared.subscriptionCount.first(SubscriberPredicate(2, null) as suspend (Int) -> Boolean)
                upstream.collect(shared)
            }
            else -> started.command(shared.subscriptionCount)
                .distinctUntilChanged()
                .collectLatest(
                    SharingCommandHandler(upstream, shared, param3, null, 1) as suspend (SharingCommand) -> Unit
                )
        }
    }

}
