/*
 * Text-path node with tag name "textPath". It stores text, an x coordinate and a TextLayer root
 * that getTextRoot returns unchanged, null until assigned.
 */
package unnamed;

public final class TextPathElement extends TextContainerElement implements TextRootProvider {
    public TextLayer textRoot;
    public String text;
    public Coordinate x;

    @Override
    public final String getTagName() {
        return "textPath";
    }

    @Override // unnamed.TextRootProvider
    public final TextLayer getTextRoot() {
        return this.textRoot;
    }
}
