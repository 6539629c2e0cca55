/*
 * A coroutine body that shows an error alert saying there is not enough space, with both byte
 * counts formatted as file sizes in the message. invoke builds a fresh instance through create and
 * runs invokeSuspend on it directly, so the alert is shown synchronously on the calling thread.
 * create copies only the two byte counts, so each run gets its own instance.
 */
package unnamed;

import com.torbera.commons.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NotEnoughSpaceDialogCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final long startBytes;
    public final long requiredBytes;

    @Override
    public final Object invoke(Object o, Object o1) {
        NotEnoughSpaceDialogCoroutine coroutine = (NotEnoughSpaceDialogCoroutine) create((CoroutineScope) o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        return new NotEnoughSpaceDialogCoroutine(startBytes, requiredBytes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // The resume value is checked first, so a failed resumption throws before any dialog is
        // shown.
        CommonUtils4.throwIfFailed(o);
        // startBytes fills the first placeholder of the message and requiredBytes fills the
        // second, in that order.
        DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getFormattedString(R.string.ps2_import_vcd_not_enough_space, DialogHelper.formatFileSize(new Long(startBytes)), DialogHelper.formatFileSize(new Long(requiredBytes))), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
        return Unit.INSTANCE;
    }

    public NotEnoughSpaceDialogCoroutine(long startBytes, long requiredBytes, Continuation continuation) {
        // The 2 matches the two arguments invoke receives, a scope and a continuation.
        super(2, continuation);
        this.startBytes = startBytes;
        this.requiredBytes = requiredBytes;
    }
}
