/*
 * Base for suspending lambdas that report a fixed parameter count through getArity and render
 * themselves as lambdas when unbound.
 */
package unnamed;

import java.util.Objects;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public abstract class ArityLambda extends Continuation2 implements ArityFunction {
    private final int arity;

    public ArityLambda(int i, Continuation continuation) {
        super(continuation);
        this.arity = i;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    @NotNull
    public String toString() {
        // Without a completion continuation the object is a bare lambda, so Kotlin's reflection
        // renders it as a lambda signature; once bound, the parent's text is used.
        if (getCompletion() == null) {
            String a = kotlin.jvm.internal.Reflection.renderLambdaToString(this);
            Objects.requireNonNull(a);
            return a;
        }
        return super.toString();
    }
}
