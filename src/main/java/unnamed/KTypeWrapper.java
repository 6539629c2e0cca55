/*
 * Kotlin KType that forwards annotations, arguments, classifier, nullability and hash code to the
 * wrapped type, adding its own equality check and a labelled toString.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

public final class KTypeWrapper implements KType {
    public final KType type;

    public KTypeWrapper(KType kType) {
        kType.getClass();
        this.type = kType;
    }

    @Override
    public final boolean equals(Object obj) {
        KTypeWrapper kTypeWrapper;
        KType otherType;
        // Only another KTypeWrapper can match; any other object leaves otherType null, and since
        // the constructor rejects a null type, the areEqual check below then fails.
        if (obj == null) {
            return false;
        }
        if (obj instanceof KTypeWrapper) {
            kTypeWrapper = (KTypeWrapper) obj;
        } else {
            kTypeWrapper = null;
        }
        KClassifier otherClassifier = null;
        if (kTypeWrapper != null) {
            otherType = kTypeWrapper.type;
        } else {
            otherType = null;
        }
        KType type = this.type;
        if (!Intrinsics.areEqual(type, otherType)) {
            return false;
        }
        KClassifier classifier = type.getClassifier();
        // A wrapped type whose classifier is not a KClass, such as a type parameter, is never
        // equal, not even to the same wrapper.
        if (!(classifier instanceof KClass)) {
            return false;
        }
        KType objectType = null;
        if (obj instanceof KType) {
            objectType = (KType) obj;
        }
        if (objectType != null) {
            otherClassifier = objectType.getClassifier();
        }
        // obj is a KTypeWrapper here, so its classifier comes from its wrapped type; both
        // classifiers are compared through CommonUtils4.javaClass.
        return (otherClassifier instanceof KClass) && CommonUtils4.javaClass((KClass) classifier).equals(CommonUtils4.javaClass((KClass) otherClassifier));
    }

    @Override
    public final List getAnnotations() {
        return this.type.getAnnotations();
    }

    @Override
    public final List getArguments() {
        return this.type.getArguments();
    }

    @Override
    public final KClassifier getClassifier() {
        return this.type.getClassifier();
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public final boolean isMarkedNullable() {
        return this.type.isMarkedNullable();
    }

    @Override
    public final String toString() {
        return "KTypeWrapper: " + this.type;
    }
}
