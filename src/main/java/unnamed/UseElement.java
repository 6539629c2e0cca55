/*
 * SVG element type with tag name "use", holding a label string and four Coordinate fields.
 */
package unnamed;

public final class UseElement extends TransformGroup {
    public String label;
    public Coordinate pointA;
    public Coordinate pointB;
    public Coordinate pointC;
    public Coordinate pointD;

    @Override
    public final String getTagName() {
        return "use";
    }
}
