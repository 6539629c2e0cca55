package unnamed

import com.torbera.blockdevice.usb.UsbNativeCommunication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Variants 0 and 1 clear the halt state of the device's out and in endpoints with a short pause after each;
 * other variants run a task on the main thread and then poll the controller.
 */
class UsbPollingTask(
    private val target: Any, private val variant: Byte
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Variants 0 and 1 require target to be a ScsiBlockDevice; every other variant requires an
        // ActivityController.
        when (variant) {
            0.toByte() -> {
                val comm: UsbNativeCommunication = (target as ScsiBlockDevice).communication
                comm.clearEndpointHalt(comm.outEndpoint)
                delay(50L.toDuration(DurationUnit.MILLISECONDS))
                comm.clearEndpointHalt(comm.inEndpoint)
                delay(50L.toDuration(DurationUnit.MILLISECONDS))
            }
            1.toByte() -> {
                val comm: UsbNativeCommunication = (target as ScsiBlockDevice).communication
                // Each endpoint task runs on the IO dispatcher and must finish before its 50 ms
                // pause starts.
                withContext(Dispatchers.IO, UsbEndpointTask(comm, comm.outEndpoint, null, 1))
                delay(50L.toDuration(DurationUnit.MILLISECONDS))
                withContext(Dispatchers.IO, UsbEndpointTask(comm, comm.inEndpoint, null, 1))
                delay(50L.toDuration(DurationUnit.MILLISECONDS))
            }
            else -> {
                val controller = target as ActivityController
                // poll() runs only after the main-thread task completes, and it runs on the
                // caller's dispatcher, not Main.
                withContext(Dispatchers.Main, Ps2DialogLambda(controller, null, 21).asScopeBlock())
                controller.poll()
            }
        }
    }
}
