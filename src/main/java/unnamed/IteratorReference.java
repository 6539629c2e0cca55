/*
 * Kotlin function-reference object for SequenceSource.iterator; invoking it turns a SequenceSource
 * argument into its iterator.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function1;

public final class IteratorReference extends FunctionReferenceImpl implements Function1 {
    /**
     * Arity 1 and the JVM signature string describe the referenced method to Kotlin's reference
     * machinery.
     */
    public static final IteratorReference ITERATOR_REFERENCE = new IteratorReference(1, SequenceSource.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

    public IteratorReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        SequenceSource sequenceSource = (SequenceSource) obj;
        // getClass acts as a null check, so a null argument throws NullPointerException before
        // iterator is called.
        sequenceSource.getClass();
        return sequenceSource.iterator();
    }
}
