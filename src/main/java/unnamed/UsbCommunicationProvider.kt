package unnamed

/**
 * The native USB transport. Registering one with [UsbCommunicationResolver] (USB setup, see
 * UsbDeviceManager.initUsbMode) loads the native library behind UsbNativeCommunication's calls.
 */
open class UsbCommunicationProvider {
    init {
        loaded
    }

    companion object {
        private val loaded: Unit by lazy { System.loadLibrary("usbnative") }
    }
}
