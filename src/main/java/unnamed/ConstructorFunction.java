/*
 * Zero-arity function whose invoke returns a new ConstructedValue from its no-argument
 * constructor. The shared instance passes the base class a three-Long constructor signature and
 * the owner class.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ConstructorFunction extends ReflectiveFunctionBase implements Function0 {
    public static final ConstructorFunction instance = new ConstructorFunction(0, "<init>(Ljava/lang/Long;Ljava/lang/Long;Ljava/lang/Long;)V", ConstructedValue.class);

    public ConstructorFunction(int arity, String signature, Class owner) {
        super(arity, signature, owner);
    }

    @Override
    public final Object invoke() {
        return new ConstructedValue();
    }
}
