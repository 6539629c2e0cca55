/*
 * Shows the shared progress dialog with a downloading title, the number of games found, 0f and the
 * given progress, and hands the finished flag to the neutral listener.
 */
package unnamed

import com.torbera.commons.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ShowDownloadingDialog(private val owner: ActivityController, private val foundCount:
    Int, private val progress: Float, private val finished: Ref.BooleanRef) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.dialogs.progressDialog().show(DialogHelper
            .getString2(R.string.ps2_downloading_arts), DialogHelper
            .getFormattedString(R.string.ps2_games_found_count, foundCount), 0f, progress,
            neutralListener = Wave(finished, 6))
    }

}
