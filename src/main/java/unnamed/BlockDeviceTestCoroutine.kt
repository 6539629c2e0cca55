/*
 * Runs one of three jobs chosen by mode, each using sector as its integer argument. Mode 0 grants
 * guest tokens. Mode 1 clears the USB read state and shows a block-device failure message. Any
 * other mode runs a retried sync through WimLibIO and returns its Int result, or -1 on failure.
 * The class is a suspend function of a CoroutineScope, so a coroutine launcher can run it
 * directly; the top-level function of the same name wraps it in a block that returns Int.
 */
package unnamed

import android.util.Log
import com.torbera.commons.R
import com.torbera.filesystems.windows.WimLibIO
import java.io.IOException

class BlockDeviceTestCoroutine(
    private val mode: Byte,
    private val sector: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    /** The launchers' suspend-lambda form (value, completion, mode): mode 0 is the start's token refund. */
    @Suppress("UNUSED_PARAMETER")
    constructor(value: Int, completion: kotlin.coroutines.Continuation<*>?, mode: Byte) : this(mode, value)

    /**
     * The scope is not used; every mode runs the same way in any scope.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? = run()

    suspend fun run(): Any? {
        when (mode) {
            0.toByte() -> {
                PurchaseTokenManager.grantGuestTokens(sector)
                return Unit
            }
            1.toByte() -> {
                UsbDeviceManager.updateReadState(false)
                // Codes -3, -4 and -5 all get the shared USB failure text with suffixes (1), (2)
                // and (3). -2 and -1 get fixed texts, and any other value gives "Unknown".
                val errorDetail =
                    when (sector) {
                        -5 -> DialogHelper.getString2(R.string.common_test_usb_fail_msg) + " Err (3)"
                        -4 -> DialogHelper.getString2(R.string.common_test_usb_fail_msg) + " Err (2)"
                        -3 -> DialogHelper.getString2(R.string.common_test_usb_fail_msg) + " Err (1)"
                        -2 -> "Very small device"
                        -1 -> "Null block device"
                        else -> "Unknown"
                    }
                // The exception is never thrown; it only carries the text that getErrorMessage
                // formats for showMessage.
                val failure =
                    IOException("Failed to read/write block device : $errorDetail")
                UsbDeviceManager.showMessage(
                    UsbDeviceManager.getErrorMessage(failure),
                )
                return Unit
            }
            else -> {
                // The retried result is cast to Number, so a non-numeric result throws. Like any
                // other failure, it is then logged, reported and returned as -1.
                return try {
                    (
                        WimLibIO.retryIo(
                            WimSyncContinuation(sector, null),
                            FallbackHandler(sector, 3),
                        ) as Number
                    ).toInt()
                } catch (e: Throwable) {
                    Log.e("WimLibIO", "hookFSync failed", e)
                    e.printStackTrace()
                    WimLibIO.reportError(e)
                    -1
                }
            }
        }
    }
}

/** WimLibIO.hookFSync's block: the sync of fd (any mode other than 0 and 1) as an Int result. */
fun BlockDeviceTestCoroutine(fd: Int, op: Int): suspend kotlinx.coroutines.CoroutineScope.() -> Int =
    { (BlockDeviceTestCoroutine(op.toByte(), fd).run() as Number).toInt() }
