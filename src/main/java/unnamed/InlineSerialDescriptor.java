/*
 * Descriptor built on yn1 with 1 as the last constructor argument, whose isInline always returns
 * true. Equality needs the other object to be the same class, with a equal to its h(), equal
 * arrays read from j on both sides and a matching count. It then compares each element's h() and
 * getKind pair by pair.
 */
package unnamed;

import java.util.Arrays;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class InlineSerialDescriptor extends yn1 {

    public final boolean inline;


    public InlineSerialDescriptor(String s, s01 generatedSerializer) {
        super(s, generatedSerializer,1);
        this.inline = true;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once. Every failed check returns false.
        if (this != other) {
            if (other instanceof InlineSerialDescriptor) {
                SerialDescriptor other1 = (SerialDescriptor)other;
                if (this.a.equals(other1.h())) {
                    InlineSerialDescriptor other2 = (InlineSerialDescriptor)other;
                    if (other2.inline && Arrays.equals((SerialDescriptor[])this.j.getValue(), (SerialDescriptor[])other2.j.getValue())) {
                        // Unequal counts return false before the loop, so d(i) is only asked for
                        // indexes both descriptors share.
                        int count = other1.e();
                        if (this.c != count) {
                            return false;
                        }

                        for (int i = 0; i < count; i++) {
                            if (!r21.f(this.d(i).h(), other1.d(i).h())
                                    || !r21.f(this.d(i).getKind(), other1.d(i).getKind())) {
                                return false;
                            }
                        }

                        return true;
                    }

                    return false;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Derived only from the superclass hash, so it depends on whatever yn1 hashes.
        return super.hashCode() * 31;
    }

    @Override
    public final boolean isInline() {
        return this.inline;
    }
}
