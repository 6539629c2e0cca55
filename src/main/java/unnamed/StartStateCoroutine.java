/*
 * A two-argument suspend lambda whose body is chosen by a mode byte, which create copies into each
 * new instance. create stores the first argument in value on a fresh instance, and invoke runs
 * that instance's body at once with Unit. In mode 0, value is a ConfigScope: if the session
 * attributes contain the download-progress key, CastErrors.throwClassCast is called; otherwise the
 * result is null. In mode 1, value is a LifecycleState, and the result is whether it differs from
 * START.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class StartStateCoroutine extends SuspendFunctionBlock implements Function2 {

    public Object value;
    public final byte switchingField;

    public StartStateCoroutine(int arity, Continuation continuation, byte mode) {
        super(arity, continuation);
        this.switchingField = mode;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        if (this.switchingField == 0) {
            KindDispatcher.throwIfFailed(obj);
            if (((ConfigScope) this.value).config().session().getAttributes().get(ProgressAttributeKeys.DOWNLOAD_PROGRESS_KEY) != null) {
                CastErrors.throwClassCast();
            }
            return null;
        } else {
            KindDispatcher.throwIfFailed(obj);
            return (LifecycleState) this.value != LifecycleState.START;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        if (this.switchingField == 0) {
            StartStateCoroutine startStateCoroutine = new StartStateCoroutine(2, continuation, (byte) 0);
            startStateCoroutine.value = obj;
            return startStateCoroutine;
        } else {
            StartStateCoroutine startStateCoroutine2 = new StartStateCoroutine(2, continuation, (byte) 1);
            startStateCoroutine2.value = obj;
            return startStateCoroutine2;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte mode = this.switchingField;
        Unit unit = Unit.a;
        if (mode == 0) {
            ((StartStateCoroutine) create((ConfigScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            return null;
        } else {
            return ((StartStateCoroutine) create((LifecycleState) obj, (Continuation) obj2)).invokeSuspend(unit);
        }
    }
}
