/*
 * Maps the nine named font-size keywords to a Coordinate each, filled once in the static block.
 * The seven absolute names share one second constructor argument, and "smaller" and "larger" share
 * a different one.
 */
package unnamed;

import java.util.HashMap;

public abstract class TextSizeTable {
    public static final HashMap FONT_SIZES = new HashMap<>(9);

    static {
        FONT_SIZES.put("xx-small", new Coordinate(0.694f, 7));
        FONT_SIZES.put("x-small", new Coordinate(0.833f, 7));
        FONT_SIZES.put("small", new Coordinate(10.0f, 7));
        FONT_SIZES.put("medium", new Coordinate(12.0f, 7));
        FONT_SIZES.put("large", new Coordinate(14.4f, 7));
        FONT_SIZES.put("x-large", new Coordinate(17.3f, 7));
        FONT_SIZES.put("xx-large", new Coordinate(20.7f, 7));
        FONT_SIZES.put("smaller", new Coordinate(83.33f, 9));
        FONT_SIZES.put("larger", new Coordinate(120.0f, 9));
    }
}
