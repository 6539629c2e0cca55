/*
 * Runs one fragment-side step of the defragmenter UI as a restartable suspend block, with the step
 * chosen by phase. Phase 0 hides the no-partitions text and the selection layout, disables the
 * start button, fills the shared progress dialog with loading text and shows it. Phases 1 and 2
 * dismiss that dialog, and any other value runs the fragment's defragmentation. invoke builds a
 * fresh copy through create and runs it with a Unit result. The started flag splits each phase
 * into a first pass, which launches the suspending call, and a later pass, which only rethrows a
 * failed result and finishes with Unit.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentManager
import com.torbera.commons.R.string
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class DefragStarter(
    val owner: DefragmenterFragment,
    continuation: Continuation<Any?>?,
    val phase: Byte
) : SuspendLambdaBase(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Set just before the suspending call, so that a second pass through invokeSuspend skips the
     * work and only checks the resumed result. Each copy made by create starts with it false.
     */
    var started = false

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<kotlin.Unit> {
        return DefragStarter(owner, completion as Continuation<Any?>?, phase)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as DefragStarter).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        var outcome: Any? = null
        when(phase.toInt()) {
            0 -> {
                if(started) {
                    CommonUtils4.throwIfFailed(result)
                }else {
                    CommonUtils4.throwIfFailed(result)
                    // Without a view, the UI work and the dialog are skipped and the phase
                    // completes at once with Unit.
                    if(owner.getView() != null) {
                        // Each of these views is nullable. A missing one throws
                        // UninitializedPropertyAccessException with its name, which ends the
                        // phase.
                        val noPartitionsView = owner.tvNoPartitions ?: Intrinsics.throwUninitializedPropertyAccessException("tvNoPartitions")
                        noPartitionsView.setVisibility(View.GONE)
                        val selectionLayout = owner.layoutSelection ?: Intrinsics.throwUninitializedPropertyAccessException("layoutSelection")
                        selectionLayout.setVisibility(View.GONE)
                        val startButton = owner.btnStart ?: Intrinsics.throwUninitializedPropertyAccessException("btnStart")
                        startButton.setEnabled(false)

                        val dialog = owner.viewModel.copyState
                        // The text is set on the dialog even if no fragment manager is found
                        // below, in which case nothing is shown.
                        dialog.updateProgress(DialogHelper.getString2(string.defragmenter_loading), DialogHelper.getString2(string.defragmenter_please_wait), null, null, null, null, null)

                        val activityFragmentManager: FragmentManager? = BaseFragment.getActivityFragmentManager()
                        if(activityFragmentManager != null) {
                            val fragment = owner
                            val shownDialog = fragment.viewModel.copyState
                            fragment.viewModel.copyState
                            val tag = ProgressDialogFragment::class.java.name
                            started = true
                            // The show call runs with this object as its continuation. On
                            // suspension the marker is passed up to the caller, and the phase ends
                            // later on the started pass.
                            if(suspend { shownDialog.showDelayed(activityFragmentManager, tag) }.startCoroutineUninterceptedOrReturn(this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        }
                    }
                }
                // Also reached when the view or the fragment manager is missing, so the phase
                // reports success without showing anything.
                outcome = kotlin.Unit
            }
            1 -> {
                if(started) {
                    CommonUtils4.throwIfFailed(result)
                }else {
                    CommonUtils4.throwIfFailed(result)
                    val dialog = owner.viewModel.copyState
                    started = true
                    if(suspend { dialog.dismissDelayed() }.startCoroutineUninterceptedOrReturn(this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED
                    }
                }
                outcome = kotlin.Unit
            }
            2 -> {
                if(started) {
                    CommonUtils4.throwIfFailed(result)
                }else {
                    CommonUtils4.throwIfFailed(result)
                    val dialog = owner.viewModel.copyState
                    started = true
                    if(suspend { dialog.dismissDelayed() }.startCoroutineUninterceptedOrReturn(this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED
                    }
                }
                outcome = kotlin.Unit
            }
            else -> {
                if(started) {
                    CommonUtils4.throwIfFailed(result)
                }else {
                    CommonUtils4.throwIfFailed(result)
                    val fragment = owner
                    started = true
                    if(suspend { fragment.runDefragmentation() }.startCoroutineUninterceptedOrReturn(this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED
                    }
                }
                outcome = kotlin.Unit
            }
        }
        return outcome
    }
}

/** Kotlin's Intrinsics.throwUninitializedPropertyAccessException, typed Nothing for the elvis calls above. */
private object Intrinsics {
    fun throwUninitializedPropertyAccessException(name: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
}
