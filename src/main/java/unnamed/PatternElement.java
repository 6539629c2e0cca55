/*
 * Node for a pattern element with tag name "pattern". It holds a reference string, position and
 * size coordinates, two unit flags and a transform matrix; the Boolean wrappers allow null as
 * distinct from false.
 */
package unnamed;

import android.graphics.Matrix;

public final class PatternElement extends BaseItem implements ElementInterface {
    public String href;
    public Coordinate x;
    public Coordinate y;
    public Coordinate width;
    public Coordinate height;
    public Boolean hasContentUnits;
    public Boolean hasPatternUnits;
    public Matrix patternTransform;

    @Override
    public final String getTagName() {
        return "pattern";
    }
}
