/*
 * Suspend lambda that shows an error alert for an import refused as too large. The title comes
 * from ps2_error, and the message from ps2_import_vcd_too_large filled with size as formatted by
 * DialogHelper.formatFileSize. The alert has one ps2_ok button.
 */
package unnamed;

import com.torbera.commons.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ShowImportErrorAction extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Used only to fill in the message, boxed as a Long for formatFileSize.
     */
    public final long size;

    public ShowImportErrorAction(long j, Continuation continuation) {
        super(2, continuation);
        this.size = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowImportErrorAction(this.size, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy on the given continuation and runs it synchronously. Unit is
        // returned whatever invokeSuspend yields.
        ShowImportErrorAction showImportErrorAction = (ShowImportErrorAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showImportErrorAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CommonUtils4.throwIfFailed(obj);
        // The remaining buttons and callbacks are passed as null.
        DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getFormattedString(R.string.ps2_import_vcd_too_large, DialogHelper.formatFileSize(new Long(this.size))), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
        return Unit.INSTANCE;
    }
}
