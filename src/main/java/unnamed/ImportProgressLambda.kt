/*
 * Sets up the import progress dialog for one of four phases chosen by state and marks the importer
 * as loading. Each branch calls importController.copyState.updateProgress with a title, a message,
 * optional progress bounds, and a CancelWarningCoroutine built on the shared changed flag with a
 * different number per branch.
 */
package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ImportProgressLambda(
    val store: ActivityController,
    val changed: Ref.BooleanRef,
    val state: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val importer = this.store.importController
        when (this.state) {
            0.toByte() -> {
                // Only this branch sets loading before updating the dialog; the others set it
                // afterwards.
                importer.loading.value = true
                val dialog = importer.copyState
                // No progress bounds are passed here, unlike the importing branches, which pass 0f
                // to 100f.
                dialog.updateProgress(DialogHelper.getString2(R.string.ps2_scanning_games), DialogHelper.getString2(R.string.ps2_please_wait), null, null, null, null, null, onCancel = CancelWarningCoroutine(this.changed, 4))
            }

            1.toByte() -> {
                val dialog = importer.copyState
                // States 1 and 2 show the same text and range; only the number passed to
                // CancelWarningCoroutine differs (13 and 21).
                dialog.updateProgress(DialogHelper.getString2(R.string.ps2_importing), DialogHelper.getString2(R.string.ps2_please_wait), 0f, 100f, null, null, null, onCancel = CancelWarningCoroutine(this.changed, 13))
                importer.loading.value = true
            }

            2.toByte() -> {
                val dialog = importer.copyState
                dialog.updateProgress(DialogHelper.getString2(R.string.ps2_importing), DialogHelper.getString2(R.string.ps2_please_wait), 0f, 100f, null, null, null, onCancel = CancelWarningCoroutine(this.changed, 21))
                importer.loading.value = true
            }

            else -> {
                val dialog = importer.copyState
                // Any other state, such as 3, uses a literal message instead of a string resource.
                dialog.updateProgress(DialogHelper.getString2(R.string.ps2_regenerating_ul_cfg), "Downloading game database...", null, null, null, null, null, onCancel = CancelWarningCoroutine(this.changed, 24))
                importer.loading.value = true
            }
        }
    }
}
