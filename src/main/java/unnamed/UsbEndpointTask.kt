package unnamed

import android.hardware.usb.UsbEndpoint
import com.torbera.blockdevice.usb.UsbNativeCommunication
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * UsbPollingTask's IO step on one of the drive's endpoints, in the launchers' form (with a
 * completion): kind 0 clears its halt state, 1 resets it (EndpointResetLambda does the work).
 */
class UsbEndpointTask(
    private val communication: UsbNativeCommunication,
    private val endpoint: UsbEndpoint,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        EndpointResetLambda(communication, endpoint, kind.toByte()).invoke(scope)
}
