/*
 * Clears the busy flag, then, unless shouldSkipSummary says to skip, turns the run's counters into
 * localized lines and shows them joined by newlines in one alert whose title is either warning or
 * success.
 */
package unnamed

import com.torbera.commons.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal suspend fun ActivityController.reportArtsSummary(
    prefs: CoroutineScope,
    skipFlag: Ref.BooleanRef,
    arts: Int,
    doing: Counter,
    discs: Counter,
    downloadedCount: Counter,
    errorCount: Counter,
    firstError: Ref.ObjectRef<CharSequence?>
) {
    busy.value = false
    if (!shouldSkipSummary(prefs, skipFlag.element)) {
        // The count of titles with no artwork is whatever is left after subtracting doing and
        // discs from arts, clamped at zero; for example, arts 10, doing 4 and discs 7 gives -1,
        // which becomes 0.
        var noArtwork = arts - doing.value - discs.value
        if (noArtwork < 0) noArtwork = 0
        val parts = mutableListOf<String>()
        parts.add(DialogHelper.getFormattedString(R.string.ps2_games_found_count, arts))
        if (doing.value > 0) parts.add(DialogHelper.getFormattedString(R.string.ps2_arts_summary_already_complete, doing.value))
        if (discs.value > 0) parts.add(DialogHelper.getFormattedString(R.string.ps2_arts_summary_new_arts, discs.value, downloadedCount.value))
        if (noArtwork > 0) parts.add(DialogHelper.getFormattedString(R.string.ps2_arts_summary_no_artwork, noArtwork))
        if (errorCount.value > 0) {
            parts.add(DialogHelper.getFormattedString(R.string.ps2_arts_summary_failed, errorCount.value))
            val error = firstError.element
            // The first error text is added only when it does not contain "404".
            if (error != null && !error.contains("404")) {
                val s = DialogHelper.getString2(R.string.ps2_error)
                parts.add("${s}: ${firstError.element}")
            }
        }
        // The warning title is used when nothing was downloaded and doing is zero.
        val title = if (downloadedCount.value == 0 && doing.value == 0) {
            DialogHelper.getString2(R.string.ps2_warning)
        } else {
            DialogHelper.getString2(R.string.ps2_success)
        }
        DialogHelper.showAlert(title, parts.joinToString("\n"), DialogHelper.getString2(R.string.ps2_ok), null, {})
    }
}
