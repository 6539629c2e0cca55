/*
 * Walks one of several read-only sources through a single Iterator, with the kind byte fixed at
 * construction choosing how hasNext and next treat source. index is the only mutable state: it
 * counts up from 0 for lists and arrays and down from elementsCount for descriptor names. No
 * method resets it, so an instance serves a single pass. Byte, int, long and short elements come
 * back wrapped in ByteBox, UnsignedInt, LongBox and ShortBox, while double and float elements are
 * autoboxed.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public class ArrayIterator implements Iterator, KMappedMarker {

    /**
     * Takes the kind as given without checking it against the source's runtime type. A mismatch,
     * such as kind 6 with a long[], surfaces as a ClassCastException on the first hasNext or next
     * call, not here.
     */
    public ArrayIterator(Object object, byte b) {
        this.kind = b;
        this.source = object;
    }

    public ArrayIterator(Object[] array) {
        this.kind = 3;
        // Calling getClass() on a null array throws NullPointerException, so a null source fails
        // at construction rather than on the first hasNext.
        array.getClass();
        this.source = array;
    }

    // selects the backing source: 0 list, 1 double[], 2 float[], 3 Object[], 4 descriptor names,
    // 5 byte[], 6 int[], 7 long[], otherwise short[]
    public final byte kind;
    public final Object source;
    /**
     * For every kind except 4 this is the next position to read; for kind 4 it is the number of
     * names still to return.
     */
    public int index;

    /**
     * Compares index with the current source length for each kind. Kind 0 asks the list's size on
     * every call, so a list that changes size changes the answer. Kind 4 only checks that names
     * remain.
     */
    public boolean hasNext() {
        byte b = this.kind;
        Object object           = this.source;
        boolean bl            = false;
        switch ( b ) {
            case 0: {
                boolean bl2 = index < ((ReadOnlyList)object).size();
                return bl2;
            }
            case 1: {
                if ( index < ((double[]) object).length ) {
                    bl = true;
                }

                return bl;
            }
            case 2: {
                if ( index < ((float[]) object).length ) {
                    bl = true;
                }

                return bl;
            }
            case 3: {
                if ( index < ((Object[]) object).length ) {
                    bl = true;
                }

                return bl;
            }
            case 4: {
                boolean bl2= index > 0;
                return bl2;
            }
            case 5: {
                if ( index < ((byte[]) object).length ) {
                    bl = true;
                }

                return bl;
            }
            case 6: {
                if ( index < ((int[]) object).length ) {
                    bl = true;
                }

                return bl;
            }
            case 7: {
                if ( index < ((long[]) object).length ) {
                    bl = true;
                }

                return bl;
            }
            default: {
                if ( index < ((short[]) object).length ) {
                    bl = true;
                }

                return bl;
            }
        }
    }

    /**
     * Kinds 1 to 3 read first and let the array bounds check detect the end. Kinds 5 to 7 and the
     * default test the bound before advancing. In both styles index is left unchanged after a
     * failed call.
     */
    public Object next() {
        byte b = this.kind;
        Object object           = this.source;
        switch ( b ) {
            case 0: {
                Object object2;
                if ( hasNext() ) {
                    object2 = ((ReadOnlyList)object).get(index++);
                } else {
                    ThrowHelper.throwNoSuchElement();
                    return null;
                }

                return object2;
            }
            case 1: {
                Object object2;
                try {
                    object2 = ((double[]) object)[index++];
                } catch ( ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException ) {
                    // Undoes the post-increment that ran before the bounds check failed. Repeated
                    // calls past the end therefore keep index at the length, e.g. 3 for a
                    // three-element array, instead of drifting upward.
                    --index;
                    ThrowHelper.throwNoSuchElementWithMessage(arrayIndexOutOfBoundsException.getMessage());
                    return null;
                }

                return object2;
            }
            case 2: {
                Object object2;
                try {
                    object2 = ((float[]) object)[index++];
                } catch ( ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException2 ) {
                    --index;
                    ThrowHelper.throwNoSuchElementWithMessage(arrayIndexOutOfBoundsException2.getMessage());
                    return null;
                }

                return object2;
            }
            case 3: {
                Object object2;
                try {
                    object2 = ((Object[]) object)[index++];
                } catch ( ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException3 ) {
                    --index;
                    ThrowHelper.throwNoSuchElementWithMessage(arrayIndexOutOfBoundsException3.getMessage());
                    return null;
                }

                return object2;
            }
            case 4: {
                // index counts down from elementsCount, so names come out in ascending order
                GeneratedDescriptor descriptor = (ArrayLikeDescriptor) object;
                // With elementsCount 3, successive calls see index 3, 2, 1 and read
                // elementNames[0], [1], [2]. That leaves index at 0, so hasNext turns false.
                int index2 = descriptor.elementsCount - index--;
                return descriptor.elementNames[index2];
            }
            case 5: {
                // Checks the bound before advancing; the failure message is just the offending
                // index as a string, e.g. "4" for a four-element array.
                int index3 = index;
                if ( index3 < ((byte[]) object).length ) {
                    index = index3 + 1;
                    return new ByteBox(((byte[]) object)[index3]);
                } else {
                    String string = String.valueOf(index3);
                    ThrowHelper.throwNoSuchElementWithMessage(string);
                    return null;
                }
            }
            case 6: {
                int index4 = index;
                if ( index4 < ((int[]) object).length ) {
                    index = index4 + 1;
                    return new UnsignedInt(((int[]) object)[index4]);
                } else {
                    String string = String.valueOf(index4);
                    ThrowHelper.throwNoSuchElementWithMessage(string);
                    return null;
                }
            }
            case 7: {
                int index5 = index;
                if ( index5 < ((long[]) object).length ) {
                    index = index5 + 1;
                    return new LongBox(((long[]) object)[index5]);
                } else {
                    String string = String.valueOf(index5);
                    ThrowHelper.throwNoSuchElementWithMessage(string);
                    return null;
                }
            }
            default: {
                int index6 = index;
                if ( index6 < ((short[]) object).length ) {
                    index = index6 + 1;
                    return new ShortBox(((short[]) object)[index6]);
                } else {
                    String string = String.valueOf(index6);
                    ThrowHelper.throwNoSuchElementWithMessage(string);
                    return null;
                }
            }
        }
    }

    /**
     * Every kind throws the same UnsupportedOperationException, so no source can be modified
     * through this iterator.
     */
    public void remove() {
        switch ( this.kind ) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 1: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 2: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 3: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 4: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 5: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 6: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 7: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }

    /**
     * Starts index at elementsCount rather than 0 because kind 4 counts down. An elementsCount of
     * 0 gives an iterator whose hasNext is false at once.
     */
    public ArrayIterator(ArrayLikeDescriptor descriptor) {
        this.kind = 4;
        this.source = descriptor;
        this.index = descriptor.elementsCount;
    }
}
