/*
 * Kotlin function reference to the no-argument constructor of ConstructorTarget; each invoke
 * builds a new ConstructorTarget. CONSTRUCTOR_REF is one shared instance that carries the
 * reference's name and signature.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function0;

public final class ReflectiveConstructor extends FunctionReferenceImpl implements Function0 {
    public static final ReflectiveConstructor CONSTRUCTOR_REF = new ReflectiveConstructor(0, ConstructorTarget.class, "<init>", "<init>()V", 0);

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new ConstructorTarget();
    }

    public ReflectiveConstructor(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
