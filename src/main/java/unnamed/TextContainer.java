/*
 * Restricts an element's children to TextRootProvider instances, rejecting anything else with
 * XmlParseException.
 */
package unnamed;

public abstract class TextContainer extends ElementBase {
    @Override
    public final void addChild(ComponentNode element) throws XmlParseException {
        if (element instanceof TextRootProvider) {
            children.add(element);
            return;
        }
        // A null child fails instanceof and is rejected here too, with null in the message.
        throw new XmlParseException("Text content elements cannot contain " + element + " elements.");
    }
}
