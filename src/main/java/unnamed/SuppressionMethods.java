/*
 * Looks up Throwable's addSuppressed(Throwable) and getSuppressed by reflection over its public
 * methods, once, while the class initialises. Each found Method is stored in a static field, or
 * null when the runtime has no match. Callers must therefore check a field for null before
 * invoking it.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SuppressionMethods {
   public static final Method addSuppressedMethod;
   public static final Method getSuppressedMethod;

   static {
      Method[] throwableMethods = Throwable.class.getMethods();

      // addSuppressed(Throwable), or null when the runtime lacks it
      Method addSuppressed = null;
      for (Method candidate : throwableMethods) {
         if (CommonUtils.areEqual(candidate.getName(), "addSuppressed")) {
            Class[] parameterTypes = candidate.getParameterTypes();
            // A method with any parameter count other than one compares null against
            // Throwable.class, so only a single Throwable parameter matches.
            if (CommonUtils.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
               addSuppressed = candidate;
               break;
            }
         }
      }

      addSuppressedMethod = addSuppressed;

      Method getSuppressed = null;
      // Takes the first method named getSuppressed without checking its parameters.
      for (Method candidate : throwableMethods) {
         if (CommonUtils.areEqual(candidate.getName(), "getSuppressed")) {
            getSuppressed = candidate;
            break;
         }
      }

      getSuppressedMethod = getSuppressed;
   }
}
