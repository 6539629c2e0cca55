/*
 * Radial gradient node that holds the center, the radius and two stop coordinates; getType returns
 * "radialGradient".
 */
package unnamed;

public final class RadialGradientShape extends GradientNode {
    public Coordinate centerX;
    public Coordinate centerY;
    public Coordinate radius;
    public Coordinate stop1;
    public Coordinate stop2;

    @Override
    public final String getType() {
        return "radialGradient";
    }
}
