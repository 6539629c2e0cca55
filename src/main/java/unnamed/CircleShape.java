/*
 * Shape node that reports the name "circle" and carries clip, fill and stroke coordinates.
 */
package unnamed;

public final class CircleShape extends SvgConditionalElement {
    public Coordinate clip;
    public Coordinate fill;
    public Coordinate stroke;

    @Override
    public final String shapeName() {
        return "circle";
    }
}
