/*
 * Gradient element in a parsed XML tree whose only allowed children are gradient stops. The stops
 * are collected in arrival order into the list that getChildren returns.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public abstract class GradientNode extends ElementBase implements TreeNode {
    public String stopsRef;
    public Matrix matrix;
    public ArrayList stops = new ArrayList();
    public int tileMode;
    public Boolean visible;


    @Override
    public final void accept(ComponentNode node) throws XmlParseException {
        // Any child that is not a stop aborts parsing with an XmlParseException naming the node,
        // so stops never holds another type.
        if (node instanceof GradientStop) {
            this.stops.add(node);
        } else {
            throw new XmlParseException("Gradient elements cannot contain " + node + " elements.");
        }
    }

    @Override
    public final List getChildren() {
        return this.stops;
    }
}
