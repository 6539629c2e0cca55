/*
 * Plain data item with a nullable scale, a flag and four border coordinates; kind always reports
 * it as "marker".
 */
package unnamed;

public final class BorderedItem extends BaseItem implements ElementInterface {
    public Float scale;
    public boolean flagged;

    public Coordinate leftBorder;
    public Coordinate rightBorder;
    public Coordinate topBorder;
    public Coordinate bottomBorder;

    @Override
    public final String kind() {
        return "marker";
    }
}
