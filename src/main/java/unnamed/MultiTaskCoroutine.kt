/*
 * Runs one of several short steps on a screen's controller and shared Ref holders, chosen by kind,
 * with three untyped slots whose meaning depends on the kind. Each handled kind first hands the
 * resumed value to CommonUtils4.throwIfFailed and only then changes state, returning Unit. Kinds 4
 * to 7 write Ref holders or the controller's view model, and every kind above 7 updates a button's
 * enabled state.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics

import com.torbera.commons.R

import kotlin.jvm.internal.Ref

class MultiTaskCoroutine
    (val kind: Byte, val first: Any?, val second: Any?, val third: Any?) {
    @Suppress("UNCHECKED_CAST")
    public suspend fun run(__result: Any?): Any? {
        return when (kind.toInt()) {
            // Kinds 0 to 3 (consent request, erasure record export, converter file choice, progress
            // dialog show) are in MultiTaskCoroutineForeign.kt, out of the build: nothing creates them.
            0, 1, 2, 3 -> throw IllegalStateException("MultiTaskCoroutine kind $kind")

            4 -> {
                CommonUtils4.throwIfFailed(__result)
                val input = first as String
                // An empty input leaves the name holder untouched, so it keeps its previous value.
                // A non-empty input is trimmed, passed to limitLength with 31 and trimmed again,
                // so whatever limitLength returns carries no outer whitespace. The flag holder is
                // cleared in both cases.
                if (input.isNotEmpty()) {
                    val sanitized = StringUtils3.limitLength(31, StringUtils3.trim(input).toString())
                    (third as Ref.ObjectRef<String?>).element = StringUtils3.trim(sanitized).toString()
                }
                (second as Ref.BooleanRef).element = false
                Unit
            }

            5 -> {
                CommonUtils4.throwIfFailed(__result)
                val controller = (first as ActivityController).viewModel
                // Kinds 5 and 7 both start the copy progress at 0 of 100, with a cancel bound to
                // the shared flag holder. Kind 5 reads its message from a Ref holder at this
                // moment, while kind 7 takes a plain String.
                controller.copyState.updateProgress(
                    title = DialogHelper.getString2(R.string.ps2_copying_file),
                    message = (third as Ref.ObjectRef<String?>).element,
                    totalProgress = 0f,
                    totalMax = 100f,
                    onCancel = CancelWarningCoroutine(second as Ref.BooleanRef, null, 15)
                )
                controller.loading.value = true
                Unit
            }

            6 -> {
                CommonUtils4.throwIfFailed(__result)
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.ps2_error),
                    DialogHelper.getString2(R.string.ps2_import_vcd_invalid_name),
                    DialogHelper.getString2(R.string.ps2_ok),
                    null,
                    InvalidNameAction(
                        first as ActivityController,
                        second as UriBlockDevice,
                        third as String,
                        null
                    ) as Function1<Any?, Any?>
                )
                Unit
            }

            7 -> {
                CommonUtils4.throwIfFailed(__result)
                val controller = (first as ActivityController).viewModel
                controller.copyState.updateProgress(
                    title = DialogHelper.getString2(R.string.ps2_import_vcd_copying),
                    message = third as String,
                    totalProgress = 0f,
                    totalMax = 100f,
                    // The cancel asks first (CancelWarningCoroutine 15 is the screen's "are you sure"), then stops the copy.
                    onCancel = CancelWarningCoroutine(second as Ref.BooleanRef, null, 15)
                )
                controller.loading.value = true
                Unit
            }

            else -> {
                CommonUtils4.throwIfFailed(__result)
                // A null btnFix throws UninitializedPropertyAccessException naming btnFix, as
                // reading an unset lateinit property would. The NullPointerException after it is
                // never reached but lets the block type as non-null.
                val isProtected = (first as ActivityController).btnFix
                    ?: kotlin.run {
                        Intrinsics.throwUninitializedPropertyAccessException("btnFix")
                        throw NullPointerException()
                    }
                val protectedType = (third as FileSystemAccess?)?.getFileSystemType()
                // The button is disabled only when the type is FAT32 or EXFAT and second holds a
                // PartitionTable. For example, FAT32 with a partition table gives false, and FAT32
                // with second null gives true. A null third makes the type null, which also gives
                // true.
                isProtected.setEnabled(
                    protectedType != FileSystemType.FAT32 && protectedType != FileSystemType.EXFAT ||
                                (second as? PartitionTable) == null
                )
                Unit
            }
        }
    }
}
