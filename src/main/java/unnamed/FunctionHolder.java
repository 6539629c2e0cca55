/*
 * Publishes the shared EmitReference instance as a three-argument Kotlin function, cast after
 * Kotlin's arity check.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public abstract class FunctionHolder {
    public static final Function3 combinerFunction;

    static {
        EmitReference reference = EmitReference.instance;
        kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(reference, 3);
        combinerFunction = (Function3) reference;
    }
}
