/*
 * Base for coroutine lambdas that carry a fixed arity set at construction and build their string
 * form from whether a completion continuation is present.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public abstract class ArityLambda2 extends Continuation2 implements ArityFunction {
    private final int arity;

    @Override
    public int getArity() {
        return arity;
    }

    public ArityLambda2(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    @NotNull
    public String toString() {
        // Reflection's lambda rendering is used only when there is no completion. Otherwise the
        // parent's toString result is returned.
        if (getCompletion() == null) {
            String renderLambdaToString = kotlin.jvm.internal.Reflection.renderLambdaToString(this);
            // getClass() throws a NullPointerException if the rendered string is null.
            renderLambdaToString.getClass();
            return renderLambdaToString;
        }
        return super.toString();
    }
}
