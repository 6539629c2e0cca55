/*
 * SVG element type whose tag name is "rect". Its six Coordinate fields stay null until assigned.
 */
package unnamed;

public final class RectElement extends SvgConditionalElement {
    public Coordinate bottomLeft;
    public Coordinate bottomRight;
    public Coordinate center;
    public Coordinate origin;
    public Coordinate topLeft;
    public Coordinate topRight;

    @Override
    public final String getTagName() {
        return "rect";
    }
}
