/*
 * Wraps a suspending call that reloads the fragment's device info with false.
 */
package unnamed

internal class ProviderLaunchTask(
    private val mode: Byte,
    private val provider: UsbDeviceInfoFragment
) {
    suspend fun launch() {
        provider.loadDeviceInfo(false)
    }
}
