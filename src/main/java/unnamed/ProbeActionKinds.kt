package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the file picker hands back (an [Outcome]), by kind. Kind 2, image mode's "pick image": the
 * picked file, opened read-write as a [UriBlockDevice], becomes the current device; a failed pick
 * is reported.
 */
class ProbeAction(arity: Int, completion: kotlin.coroutines.Continuation<*>?, private val kind: Byte) : suspend (Outcome) -> Unit {
    override suspend fun invoke(outcome: Outcome) {
        when (kind.toInt()) {
            2 -> {
                val file = outcome.payload as? UriBlockDevice
                if (outcome.status == ResultStatus.SUCCESS && file != null) {
                    withContext(Dispatchers.IO) {
                        val device = Job2(file)
                        device.syncSize()
                        DeviceHolder.attach(null, device)
                    }
                } else if (outcome.status == ResultStatus.FAILED) {
                    UsbDeviceManager.showMessage(DialogHelper.getString2(com.torbera.commons.R.string.main_error_open_file) + ": " + outcome.errorMessage)
                }
            }
        }
    }
}
