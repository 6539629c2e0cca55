/*
 * Coroutine body that shows an ad-blocker warning when a main activity instance exists. If the app
 * is not initialized, it shows a not-initialized message instead. Otherwise it shows a
 * non-cancelable error dialog and launches a ReadEvent coroutine holding that dialog on the ads
 * scope. invoke builds a fresh instance through create and runs invokeSuspend once. create ignores
 * its receiver argument and always passes arity 2 to the base.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;

import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AdBlockerDialogCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Scope and continuation arrive untyped through Function2. Whatever invokeSuspend returns
        // is dropped and Unit is returned instead.
        AdBlockerDialogCoroutine adBlockerDialogCoroutine = (AdBlockerDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        adBlockerDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdBlockerDialogCoroutine(2, continuation);
    }

    public AdBlockerDialogCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CommonUtils4.throwIfFailed(obj);
        MyMainActivity currentActivity = MyMainActivity.instance;
        MyMainActivity myMainActivity = MyMainActivity.instance;
        // With no activity instance nothing is shown and Unit is returned.
        if (myMainActivity != null) {
            // Only an exact Boolean.TRUE counts, so a null initialized flag also takes the
            // not-initialized branch.
            if (!Intrinsics.areEqual(NetworkReachability.initialized, Boolean.TRUE)) {
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                DriveUtils.showMessage(DialogHelper.getString2(R.string.common_not_initialized_restart_app_and_try_again));
                return unit;
            } else {
                // Not cancelable, so back presses and outside taps leave the dialog open.
                AlertDialog.Builder cancelable = new AlertDialog.Builder(myMainActivity, R.style.MyDialogTheme).setCancelable(false);
                DialogHelper dialogHelper2 = DialogHelper.INSTANCE;
                AlertDialog create = cancelable.setPositiveButton(DialogHelper.getString2(R.string.common_ok), new DialogClickListener2((byte) 0)).setMessage(DialogHelper.getString2(R.string.common_ad_blocker_detected_msg)).setTitle(DialogHelper.getString2(R.string.common_error)).create();
                create.show();
                // Sized after show(), once the dialog is on screen.
                DialogHelper.setAlertDialogWidth(create);
                try {
                    // Any Throwable from launching the follow-up is caught and ignored, so the
                    // dialog stays up and Unit is still returned.
                    Coroutines.launch(AdsManager.scope, null, null, new ReadEvent(create, null, (byte) 2), 3);
                } catch (Throwable unused) {
                }
            }
        }
        return unit;
    }
}
