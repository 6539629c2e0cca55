package unnamed

import android.util.Log
import android.widget.EditText
import com.torbera.blockdevice.usb.UsbNativeCommunication
import com.torbera.filesystems.windows.WimLibIO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Suspend lambda whose behaviour is selected by [kind]; [first] and [second]
 * are the values it captures.
 */
class MultiCaseSuspendLambda(
    private val first: Any?,
    private val second: Any?,
    private val kind: Byte
) : suspend (Any?) -> Any? {

    /**
     * This constructor leaves first null, so it only suits kinds 2 and 3, which read just second
     * (kind 1 is in MultiCaseSuspendLambdaForeign.kt).
     */
    constructor(captured: Any?, kind: Byte) : this(null, captured, kind)

    override suspend fun invoke(arg: Any?): Any? {
        return when (kind) {
            2.toByte() -> {
                val action = second as FlowCollector<Any?>
                action.emit(arg)
            }
            3.toByte() -> {
                val obj = second as UsbNativeCommunication
                // A failing closeConnection comes back as a failed Result instead of being thrown
                // to the caller.
                val result = runCatching { obj.closeConnection() }
                result
            }
            4.toByte() -> {
                val lambda = first as suspend (String) -> Unit
                val value = (second as EditText).text.toString()
                lambda(value)
            }
            5.toByte() -> {
                val lambda = first as suspend (Int) -> Unit
                val value = (second as Counter).value
                lambda(value)
            }
            else -> {
                val path = first as String
                try {
                    val data = second as ByteArray
                    val result = WimLibIO.retryIo(
                        PathBytesLambda(path, data, null, 2.toByte()),
                        PathErrorCallback(path, 4.toByte())
                    )
                    (result as Number).toInt()
                } catch (e: Throwable) {
                    Log.e("WimLibIO", "hookLSetSecurity failed for $path", e)
                    WimLibIO.reportError(e)
                    0
                }
            }
        }
    }
}

/** WimLibIO.hookLSetSecurity's block: the security descriptor case (op 6) as an Int result. */
fun MultiCaseSuspendLambda(path: String, descriptor: ByteArray, op: Int): suspend kotlinx.coroutines.CoroutineScope.() -> Int =
    { (MultiCaseSuspendLambda(path, descriptor, op.toByte()).invoke(null) as Number).toInt() }
