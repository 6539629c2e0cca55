package unnamed

import androidx.lifecycle.Observer

/**
 * Watches the drive for the device information screen: kind 0 its reading state, kind 1 the number
 * of attached devices. Either change rebuilds the report (or shows the no-device view).
 */
class UsbObserver(private val fragment: UsbDeviceInfoFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fragment.refreshDeviceInfo()
    }
}
