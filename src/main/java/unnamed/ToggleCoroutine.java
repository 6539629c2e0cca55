/*
 * Suspend lambda with four variants, chosen by the selector byte, that each set viewModel.state on
 * a BackupFragment: variants 0 and 2 set it to TRUE, while 1 and any other byte set it to FALSE.
 * create builds a fresh instance with the same selector and fragment. invoke runs that instance at
 * once.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ToggleCoroutine extends SuspendLambdaBase implements Function2 {
    /**
     * Selectors 0 to 2 are named cases; 3 and any other byte share the default path in all three
     * methods.
     */
    public final byte this$0;
    public final BackupFragment this$1;

    public ToggleCoroutine(BackupFragment backupFragment, Continuation continuation, byte b) {
        super(2, continuation);
        this.this$0 = b;
        this.this$1 = backupFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each case builds a copy with its own selector, so the variant survives the copy; a
        // selector outside 0 to 2 becomes 3.
        switch (this.this$0) {
            case 0:
                return new ToggleCoroutine(this.this$1, continuation, (byte) 0);
            case 1:
                return new ToggleCoroutine(this.this$1, continuation, (byte) 1);
            case 2:
                return new ToggleCoroutine(this.this$1, continuation, (byte) 2);
            default:
                return new ToggleCoroutine(this.this$1, continuation, (byte) 3);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object completion) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) completion;
        switch (this.this$0) {
            case 0:
                ((ToggleCoroutine) create(scope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((ToggleCoroutine) create(scope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                ((ToggleCoroutine) create(scope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((ToggleCoroutine) create(scope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // CommonUtils4.throwIfFailed receives the incoming value before the state is written, and
        // the write happens only if that call returns; for example, selector 1 ends with state
        // FALSE.
        switch (this.this$0) {
            case 0:
                CommonUtils4.throwIfFailed(obj);
                this.this$1.viewModel.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                CommonUtils4.throwIfFailed(obj);
                this.this$1.viewModel.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                CommonUtils4.throwIfFailed(obj);
                this.this$1.viewModel.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                CommonUtils4.throwIfFailed(obj);
                this.this$1.viewModel.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
