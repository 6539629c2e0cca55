/*
 * Leaf element described as "solidColor": it has no children and accepting a component node does
 * nothing.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class SolidColorElement extends ContainerItem implements ColorFillElement {
    @Override
    public final void accept(ComponentNode componentNode) {
    }

    @Override
    public final String getDescription() {
        return "solidColor";
    }

    @Override
    public final List getChildren() {
        // The same shared immutable empty list is returned on every call.
        return Collections.EMPTY_LIST;
    }
}
