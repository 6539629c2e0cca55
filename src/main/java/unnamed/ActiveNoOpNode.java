/*
 * A list node that acts as its own list: getList returns this, and it always reports itself active
 * and never removed.
 */
package unnamed;

public final class ActiveNoOpNode extends ListNode implements IncompleteState {
    @Override
    public final ActiveNoOpNode getList() {
        return this;
    }

    @Override
    public final boolean isRemoved() {
        return false;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
