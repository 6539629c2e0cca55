/*
 * Shows a loading dialog, then reads metadata through the current session for each path the game
 * entry provides. Errors during reading are swallowed. Afterwards, in normal mode, an error alert
 * is shown if the scope or flag is no longer active. In check-only mode, the run ends early once
 * that state is inactive.
 */
package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class PreloadDialogTask(
    private val owner: ActivityController,
    private val checkOnly: Boolean,
    private val flag: Ref.BooleanRef,
    private val sources: GameEntry2
) {
    suspend fun run(scope: CoroutineScope) {
        val self = owner.self
        val dialog = self.pickerState
        val title = DialogHelper.getString2(R.string.ps2_loading)
        val message = DialogHelper.getString2(R.string.ps2_please_wait)
        dialog.updateProgress(title, message)

        val fm = BaseFragment.getActivityFragmentManager()
        if (fm != null) {
            // The dialog is shown only when an activity fragment manager exists, tagged with its
            // class name.
            self.pickerState.showDelayed(fm, self.pickerState::class.java.name)
        }

        try {
            if (checkOnly && !ActivityController.isActive(scope, flag.element)) {
                return
            }

            val paths = sources.paths()
            for (uri in paths) {
                val session = self.session
                // The session is read on each pass, so a null session skips the path silently.
                // Every path gets a leading "/".
                session?.readMetadata("/" + uri)
            }
        } catch (e: Throwable) {
            // Ignored; the state check below decides whether an error is shown
        }

        // The alert depends only on the active state, not on whether an exception was caught.
        if (!checkOnly && !ActivityController.isActive(scope, flag.element)) {
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.ps2_error),
                DialogHelper.getString2(R.string.ps2_an_error_happened),
                DialogHelper.getString2(R.string.ps2_ok)
            )
        }
    }
}
