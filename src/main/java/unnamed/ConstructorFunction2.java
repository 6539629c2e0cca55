package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function0;

public final class ConstructorFunction2 extends FunctionReferenceImpl implements Function0 {
   /**
    * Shared zero-arity reference to ReferencedObject's no-argument constructor; each invoke
    * returns a new instance.
    */
   public static final ConstructorFunction2 INSTANCE = new ConstructorFunction2(0, ReferencedObject.class, "<init>", "<init>()V", 0);

   public final Object invoke() {
      return new ReferencedObject();
   }

   public ConstructorFunction2(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }
}
