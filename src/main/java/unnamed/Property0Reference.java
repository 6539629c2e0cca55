/*
 * Base for references to zero-argument Kotlin properties. ReflectionHelper.factory.property0
 * supplies the reflected KProperty0, the delegate and getter lookups go to that reflected object,
 * and invoke simply calls get.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty0;

public abstract class Property0Reference extends PropertyReferenceBase implements KProperty0 {
   public Property0Reference(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }

   @Override
   public KCallable computeReflected() {
      return ReflectionHelper.factory.property0(this);
   }

   @Override
   public Object getDelegate() {
      return ((KProperty0)this.getReflected()).getDelegate();
   }

   @Override
   public KProperty0.Getter getGetter() {
      return ((KProperty0)this.getReflected()).getGetter();
   }

   @Override
   public Object invoke() {
      return this.get();
   }
}
