/*
 * Root svg shape node with clip, fill, mask and stroke coordinates that reports the name "svg".
 */
package unnamed;

public final class SvgShape extends BaseItem {
    public Coordinate clip;
    public Coordinate fill;
    public Coordinate mask;
    public Coordinate stroke;

    @Override
    public final String shapeName() {
        return "svg";
    }
}
