/*
 * Text node named tspan whose text root is the public textRoot field, null until something assigns
 * it.
 */
package unnamed;

public final class TextSpanNode extends TextNodeBase implements TextRootProvider {
    public TextLayer textRoot;

    @Override
    public final String getNodeName() {
        return "tspan";
    }

    @Override
    public final TextLayer getTextRoot() {
        return textRoot;
    }
}
