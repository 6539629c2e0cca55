/*
 * Exposes FlowCollector.emit as a three-argument function: invoke treats its arguments as
 * collector, value and continuation, and returns whatever emit returns, which may be the coroutine
 * suspension marker.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.FlowCollector;

public final class EmitReference extends FunctionReferenceImpl implements Function3 {
    /**
     * One shared instance; the owner, name and JVM signature describe emit to Kotlin reflection,
     * and arity 3 counts the collector receiver.
     */
    public static final EmitReference instance = new EmitReference(3, FlowCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return ((FlowCollector) obj).emit(obj2, (Continuation) obj3);
    }

    public EmitReference(int i, Class owner, String name, String signature, int flags) {
        super(i, owner, name, signature, flags);
    }
}
