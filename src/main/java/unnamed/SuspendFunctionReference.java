/*
 * Function1 adapter that calls awaitResult on its ScopeHandler receiver with the given
 * continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SuspendFunctionReference extends ReflectiveFunctionBase implements Function1 {
    public SuspendFunctionReference(int i, Object receiver, Class owner, String name, String signature, int i2) {
        super(i, receiver, owner, name, signature, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object result = ((ScopeHandler) this.receiver).awaitResult((Continuation) obj);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
