/*
 * Holds an immutable pair of BlockInflater values for width and height, with value-based equals,
 * hashCode and toString. A shared EMPTY instance has UndefinedDimension.INSTANCE on both sides.
 */
package unnamed;

public final  class Size2 {
    public static final Size2 EMPTY;
    public final BlockInflater width;
    public final BlockInflater height;

    public Size2(BlockInflater width, BlockInflater height) {
        super();
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public int hashCode() {
        // The hash is the width hash times 31 plus the height hash; for example, hashes 2 and 5
        // give 67. Both sides must be non-null here and in equals.
        int widthHash = this.width.hashCode();
        return widthHash * 31 + this.height.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Size2) {
                Size2 size = (Size2)other;
                if (this.width.equals(size.width) && this.height.equals(size.height)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    static {
        // Storing UndefinedDimension.INSTANCE in both fields requires it to be a BlockInflater.
        Size2 emptySize = new Size2(UndefinedDimension.INSTANCE, UndefinedDimension.INSTANCE);
        EMPTY = emptySize;
    }
}
