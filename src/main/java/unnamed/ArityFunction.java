/*
 * Kotlin function type contract that also reports how many parameters the function takes.
 */
package unnamed;

public interface ArityFunction extends kotlin.jvm.internal.FunctionBase {
    int getArity();
}
