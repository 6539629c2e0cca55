/*
 * Turns a numeric state into either an immediate cancellation or a confirmation dialog that comes
 * before cancelling. invoke picks the branch. confirmOperation builds a new instance with state
 * minus one and passes it to DialogHelper as the OK action, so confirming re-enters invoke with
 * that lower state. Every instance built this way shares the same Ref.BooleanRef flag.
 */
package unnamed

import com.torbera.commons.R
import com.torbera.filesystems.fs.fat.Fat
import kotlin.jvm.internal.Ref

class CancelWarningCoroutine(
    private val cancelled: Ref.BooleanRef,
    private val state: Byte
) : suspend () -> Unit {
    /** The form that the progress dialogs' callers name (with a continuation slot). */
    constructor(cancelled: Ref.BooleanRef, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?, state: Int) : this(cancelled, state.toByte())

    override suspend fun invoke() {
        when (state.toInt()) {
            2 -> {
                cancelled.element = true
                // runCatching swallows any failure from the native defrag cancel, so the flag
                // stays set even if that call throws.
                runCatching { Fat.fatNativeCancelDefrag() }
            }
            1 -> {
                confirmOperation(
                    R.string.backup_warning,
                    R.string.backup_are_you_sure_you_want_to_cancel_the_process,
                    R.string.backup_ok,
                    R.string.backup_no
                )
            }
            // Each of these odd states confirms into the even state one below it. 3 becomes 2,
            // which also cancels a defrag. 9 through 23 become 8 through 22, which only set the
            // flag.
            3, 9, 11, 13, 15, 17, 19, 21, 23 -> {
                confirmOperation(
                    R.string.ps2_warning,
                    R.string.ps2_are_you_sure_you_want_to_cancel_the_process,
                    R.string.ps2_ok,
                    R.string.ps2_no
                )
            }
            0, 4, 5, 6, 7, 8, 10, 12, 14, 16, 18, 20, 22, 24, 25, 26, 27 -> {
                cancelled.element = true
            }
            else -> {
                // This branch takes any state outside 0 to 27, negatives included. For example, 28
                // confirms into 27, which sets the flag.
                confirmOperation(
                    R.string.wipe_warning,
                    R.string.wipe_are_you_sure_you_want_to_cancel_the_process,
                    R.string.wipe_ok,
                    R.string.wipe_no
                )
            }
        }
    }

    // Asks for confirmation; confirming runs the variant just below this one.
    private fun confirmOperation(title: Int, confirmation: Int, ok: Int, no: Int) {
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        val onConfirm = CancelWarningCoroutine(cancelled = cancelled, state = (state - 1).toByte()) as (Any?) -> Any?
        DialogHelper.showAlert(
            DialogHelper.INSTANCE,
            DialogHelper.getString2(title),
            DialogHelper.getString2(confirmation),
            DialogHelper.getString2(ok),
            DialogHelper.getString2(no),
            onConfirm, null, null, null, null, 0
        )
    }
}
