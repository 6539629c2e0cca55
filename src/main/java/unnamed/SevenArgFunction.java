/*
 * Function type taking seven untyped arguments and returning an untyped result.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;

public interface SevenArgFunction extends FunctionBase {
   Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7);
}
