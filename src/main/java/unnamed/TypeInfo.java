/*
 * Two values are equal when both lack a Kotlin type and share a class, or when their Kotlin types
 * are equal; hashCode makes the same choice, so equal values hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

/**
 * Pairs a class with its optional full Kotlin type; equality and hashing prefer the type when it is present.
 */
public final class TypeInfo {
    public final KClass kClass;
    public final KType kType;

    public TypeInfo(KClass type, KType kotlinType) {
        // A null class fails here with NullPointerException.
        type.getClass();
        kClass = type;
        kType = kotlinType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypeInfo)) {
            return false;
        }
        // If only one side has a Kotlin type, the comparison falls through to kType and yields
        // false, even when the classes match.
        KType type = kType;
        if (type == null) {
            if (((TypeInfo) o).kType == null) {
                return Intrinsics.areEqual(kClass, ((TypeInfo) o).kClass);
            }
        }
        return Intrinsics.areEqual(type, ((TypeInfo) o).kType);
    }

    @Override
    public final int hashCode() {
        KType type = kType;
        if (type != null) {
            return type.hashCode();
        }
        return kClass.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TypeInfo(");
        // Prints the Kotlin type when present, else the class.
        Object type = kType;
        if (type == null) {
            type = kClass;
        }
        sb.append(type);
        sb.append(')');
        return sb.toString();
    }
}
