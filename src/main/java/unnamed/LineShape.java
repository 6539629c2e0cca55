/*
 * Shape subclass that reports its type as "line" and holds four mutable Coordinate fields, which
 * start as null.
 */
package unnamed;

public final class LineShape extends SvgConditionalElement {
    public Coordinate pointA;
    public Coordinate pointB;
    public Coordinate pointC;
    public Coordinate pointD;

    

    @Override
    public final String getShapeType() {
        return "line";
    }
}
