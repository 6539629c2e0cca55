/*
 * Pairs a style block with a selector; toString shows only the selector and a fixed suffix.
 */
package unnamed;

public final class DocumentHolder {
    public StyleBlock source;
    public StyleSelector document;

    @Override
    public final String toString() {
        return String.valueOf(document).concat(" {...} (src=Document)");
    }
}
