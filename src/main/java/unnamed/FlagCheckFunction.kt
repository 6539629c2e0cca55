/*
 * Wraps a shared boolean flag in a no-argument function: modes 1 and 2 set it, and other modes
 * test it.
 */
package unnamed

import kotlin.jvm.internal.Ref

class FlagCheckFunction(
    val flag: Ref.BooleanRef,
    val mode: Byte
) : Function0<Any> {

    override fun invoke(): Any {
        return when (mode.toInt()) {
            // A null reading counts as not true, so this also returns true.
            0 -> flag.element || UsbDeviceManager.readingLiveData.value != true
            1 -> {
                flag.element = true
                Unit
            }
            2 -> {
                flag.element = true
                Unit
            }
            3 -> flag.element || UsbDeviceManager.readingLiveData.value != true
            else -> flag.element || UsbDeviceManager.readingLiveData.value != true
        }
    }
}
