/*
 * SerialDescriptor that reports its own serial name while every other interface query (kind,
 * elements, annotations, nullability, inline flag) is passed to a wrapped descriptor. equals and
 * hashCode use both the name and the delegate, so one descriptor wrapped under two names gives two
 * unequal objects. toString is built by BlockInflater.describeDescriptor from this wrapper, not
 * from the delegate.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialKind;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class NamedSerialDescriptor implements SerialDescriptor {
    public final String serialName;
    public final SerialDescriptor delegate;

    /**
     * A null delegate throws NullPointerException here.
     */
    public NamedSerialDescriptor(String str, SerialDescriptor serialDescriptor) {
        serialDescriptor.getClass();
        this.serialName = str;
        this.delegate = serialDescriptor;
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final boolean isNullable() {
        return this.delegate.isNullable();
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final int getElementIndex(String str) {
        // A null name throws before the delegate is asked.
        str.getClass();
        return this.delegate.getElementIndex(str);
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final SerialDescriptor getElementDescriptor(int i) {
        return this.delegate.getElementDescriptor(i);
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final int getElementsCount() {
        return this.delegate.getElementsCount();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // A fast path for the same instance.
        if (this == obj) {
            return true;
        }
        if (obj instanceof NamedSerialDescriptor) {
            NamedSerialDescriptor other = (NamedSerialDescriptor) obj;
            // The name uses String.equals and the delegate uses Intrinsics.areEqual, which treats
            // two nulls as equal.
            if (this.serialName.equals(other.serialName) && Intrinsics.areEqual(this.delegate, other.delegate)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final String getElementName(int i) {
        return this.delegate.getElementName(i);
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final List getElementAnnotations(int i) {
        return this.delegate.getElementAnnotations(i);
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final List getAnnotations() {
        return this.delegate.getAnnotations();
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final SerialKind getKind() {
        return this.delegate.getKind();
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final String getSerialName() {
        // The only interface query answered without the delegate.
        return this.serialName;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hash = 31 × name hash + delegate hash, built from the same two fields equals checks, so
        // equal wrappers hash alike.
        return this.delegate.hashCode() + (this.serialName.hashCode() * 31);
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final boolean isElementOptional(int i) {
        return this.delegate.isElementOptional(i);
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final boolean isInline() {
        return this.delegate.isInline();
    }

    @Override // java.lang.Object
    public final String toString() {
        return BlockInflater.describeDescriptor(this);
    }
}
