/*
 * Yields integers from first toward last in increments of step and ends after returning a value
 * equal to last.
 */
package unnamed;

public final class IntRangeIterator extends RangeIteratorBase {

    public final int step;
    public final int finalElement;
    public boolean hasNext;
    public int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean hasNext = false;
        // A positive step needs first <= last, and any other step needs first >= last. Otherwise
        // the range is empty and next starts at last, so (5, 1, 1) yields nothing.
        if (step > 0 ? first <= last : first >= last) hasNext = true;
        this.hasNext = hasNext;
        this.next = this.hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // The last element clears hasNext and is returned once, and a further call throws through
        // the helper. For example, (1, 5, 2) yields 1, 3 and then 5.
        if (value == this.finalElement) {
            if (this.hasNext) {
                this.hasNext = false;
                return value;
            }
            ThrowHelper.throwNoSuchElement();
            return 0;
        }
        this.next += this.step;
        return value;
    }

}
