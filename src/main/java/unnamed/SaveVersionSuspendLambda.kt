/*
 * Checks on the main dispatcher, through CounterCoroutine, whether the given version may be used.
 * The outcome then decides how the callback is launched on an IO scope. If the check is false, the
 * callback runs through BoolInvokeLambda kind 3 and the not-enough-tokens dialog is shown. If it
 * is true, PurchaseTokenManager is marked initialized, the version is stored under
 * purchaseRecordKey, and the callback runs through kind 4. Each invoke runs a fresh copy built by
 * create, so started belongs to a single run.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Dispatchers

class SaveVersionSuspendLambda(
    val version: Int,
    val tag: String,
    val callback: Function2<Boolean, Continuation<*>, Any?>,
    p3: Continuation<Any?>?
) : ArityLambda2(1, p3),
    Function1<Continuation<Any?>, Any?> {
    // true once the check was started; a resume then only takes its result
    var started: Boolean = false

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return SaveVersionSuspendLambda(
            version,
            tag,
            callback,
            completion as Continuation<Any?>
        ) as Continuation<Unit>
    }
    override fun invoke(p1: Continuation<Any?>): Any? {
        return (create(p1) as SaveVersionSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val p1 = resumeResult.raw()
        val COROUTINE_SUSPENDED = COROUTINE_SUSPENDED
        CommonUtils4.throwIfFailed(p1)
            val v = version
            var shouldProceed = p1
            if (!started) {
                started = true
                shouldProceed = Coroutines.withContext(
                    Dispatchers.Main,
                    CounterCoroutine(v, null,3),
                    this
                )
                // On suspension the marker is returned, and the resumed call takes the Boolean
                // from resumeResult without repeating the check.
                if (shouldProceed == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED;
                }
            }
            if ((shouldProceed as Boolean).not()) {
                Coroutines.launch(
                    ListFactory.createScope(Dispatchers.IO),
                    null, null, BoolInvokeLambda(callback, null,3), 3
                )
                PurchaseTokenManager.showNotEnoughTokensDialog(v, tag)
                return Unit;
            }

            PurchaseTokenManager.initialized = true
            val prefs = DialogHelper.prefs
            val editor = prefs.edit()
            editor.putInt(PurchaseTokenManager.purchaseRecordKey, v)
            // apply queues the write to disk without waiting for it.
            editor.apply()
            Coroutines.launch(ListFactory.createScope(Dispatchers.IO), null, null, BoolInvokeLambda(callback,null,4), 3)
            return Unit
    }
}
