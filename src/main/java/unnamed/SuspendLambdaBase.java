package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The suspend lambdas' base: Kotlin's SuspendLambda, which is internal to the standard library
 * (public in bytecode), so Java and Kotlin classes extend it through this class.
 */
public abstract class SuspendLambdaBase extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambdaBase(int arity) {
        super(arity);
    }

    public SuspendLambdaBase(int arity, Continuation completion) {
        super(arity, completion);
    }
}
