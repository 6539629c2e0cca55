/*
 * Supplier that builds an error message naming the stored node or edge only when get() is called,
 * so no string is formatted unless it is needed.
 */
package unnamed;

import com.google.common.base.Supplier;

public final class MessageSupplier implements Supplier {

    public final byte kind;
    public final Object node;

    public MessageSupplier(Object node, byte kind) {
        this.kind = kind;
        this.node = node;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return String.format(
                        "Node %s that was used to generate this set is no longer in the graph.", node);
            case 1:
                return String.format(
                        "Node %s that was used to generate this set is no longer in the graph.", node);
            // Any kind other than 0 or 1 gets the edge wording. Kinds 0 and 1 both produce the
            // same node text.
            default:
                return String.format(
                        "Edge %s that was used to generate this set is no longer in the graph.", node);
        }
    }
}
