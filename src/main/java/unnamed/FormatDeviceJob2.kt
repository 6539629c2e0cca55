/*
 * Formats the active block device with a chosen file system while a progress dialog is shown, then
 * settles a purchase record. invoke resolves the device into the shared deviceRef, wraps it when
 * it is very large, and passes it to DiskImageOps.format. Every normal exit removes the purchase
 * record key, and paths that fail also grant one guest token.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FormatDeviceJob2(
    private val deviceRef: Ref.ObjectRef<BlockDevice?>,
    private val host: ActivityController,
    private val partitionIndex: Int,
    private val label: String,
    private val scheme: FileSystemType2,
) {
    /**
     * When active is false, nothing is formatted and only the record key is cleared. The early
     * returns here sit outside the try, so the finally block does not run for them.
     */
    suspend fun invoke(active: Boolean) {
        if (active) {
            val holder = UsbDeviceManager.activeDeviceRef.get() as DeviceHolder?
            deviceRef.element = holder?.device
            val current = deviceRef.element
            if (current == null) {
                // With no device, a status task is posted on the main thread, one guest token is
                // granted and the record key is cleared.
                withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 10.toByte()))
                PurchaseTokenManager.grantGuestTokens(1)
                val prefs = DialogHelper.prefs
                val editor = prefs.edit()
                val key = PurchaseTokenManager.purchaseRecordKey
                editor.remove(key)
                editor.apply()
                return
            }
        } else {
            val prefs = DialogHelper.prefs
            val editor0 = prefs.edit()
            val key0 = PurchaseTokenManager.purchaseRecordKey
            editor0.remove(key0)
            editor0.apply()
            return
        }
        try {
            val builder = host.dialogProvider.progressDialog()
            val key = DialogHelper.getString2(R.string.ps2_formatting)
            val message = DialogHelper.getString2(R.string.ps2_please_wait)
            builder.configure(key, message)
            val frag = UsbFragments.currentFragmentManager()
            // The delayed show only happens when a fragment manager is available, but the finally
            // block dismisses the dialog either way.
            if (frag != null) {
                host.dialogProvider.progressDialog().showDelayed(
                    frag,
                    host.dialogProvider.progressDialog()::class.java.name,
                )
            }
            val base = deviceRef.element!!
            val totalSize = base.getEffectiveSize()
            // Larger devices are wrapped so that only their first 2199023255040 bytes are used
            if (totalSize > 2199023255040L) {
                // The source and block size are read again from the active holder, not from
                // deviceRef; a holder without a device throws here, and the catch handles it.
                val holder1 = UsbDeviceManager.activeDeviceRef.get() as DeviceHolder
                val baseSource = holder1.device!!
                val source = baseSource
                val holder2 = UsbDeviceManager.activeDeviceRef.get() as DeviceHolder
                val baseDevice = holder2.device!!
                val bd = baseDevice
                val blockSize = bd.getBlockSize()
                // This is integer division: 512-byte blocks give 4294967295 blocks, and 4096-byte
                // blocks give 536870911, so the child device can end slightly short of the limit.
                val blocksToTake = 2199023255040L / blockSize
                val offset = 0L
                deviceRef.element = ChildBlockDevice(source, offset, blocksToTake)
            }
            val app = AppUtils.application()
            val device = deviceRef.element!!
            val schemeName = scheme.name
            val types = FileSystemType.entries
            val target = FileSystemType.FAT32
            // The scheme is matched to a FileSystemType by name, ignoring case, and a name with no
            // match falls back to FAT32.
            val selected = types.find {
                it.name.equals(schemeName, ignoreCase = true)
            } ?: target
            val progress = FragmentProgressTask(host, 1.toByte())
            val result = DiskImageOps.format(
                app,
                device,
                selected,
                partitionIndex,
                label,
                true,
                false,
                progress,
            )
            val resultStatus = result.status()
            val status = ResultStatus.SUCCESS
            // On success only the record key is cleared; this return still passes through the
            // finally block.
            if (resultStatus == status) {
                val prefs1 = DialogHelper.prefs
                val editor1 = prefs1.edit()
                val key1 = PurchaseTokenManager.purchaseRecordKey
                editor1.remove(key1)
                editor1.apply()
                return
            }
            // Any status other than success grants a guest token, clears the key and posts status
            // task 11 on the main thread.
            PurchaseTokenManager.grantGuestTokens(1)
            val prefs2 = DialogHelper.prefs
            val editor2 = prefs2.edit()
            val key2 = PurchaseTokenManager.purchaseRecordKey
            editor2.remove(key2)
            editor2.apply()
            withContext(Dispatchers.Main, DeviceStatusCoroutine(2, null, 11.toByte()))
        } catch (throwable: Throwable) {
            handleFailure(throwable)
        } finally {
            // This runs after success, failure or exception alike, once the try has been entered.
            withContext(Dispatchers.Main, ControllerTask(host, null, 2.toByte()))
            host.dialogProvider.progressDialog().dismissDelayed()
        }
    }

    /**
     * Prints and reports the error, shows an ErrorTask on the main thread, then grants one guest
     * token and clears the record key, like the other failure paths.
     */
    private suspend fun handleFailure(frameErrorData: Throwable) {
        frameErrorData.printStackTrace()
        CrashReporter.report(frameErrorData)
        withContext(Dispatchers.Main, ErrorTask(frameErrorData, null, 6.toByte()))
        PurchaseTokenManager.grantGuestTokens(1)
        val failureStatus = DialogHelper.prefs
        val failureStatusEditor = failureStatus.edit()
        val failureKey = PurchaseTokenManager.purchaseRecordKey
        failureStatusEditor.remove(failureKey)
        failureStatusEditor.apply()
    }
}
