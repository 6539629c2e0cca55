/*
 * Holds a mutable start and end pair whose kind picks its text form. The no-argument constructor
 * sets kind 1, for which toString builds "MutableRange(start=…, end=" and passes that text, end
 * and ')' to appendTail. The two-argument constructor sets kind 0, which uses Object's toString.
 */
package unnamed;

public final class TextRange {
    public final byte kind;
    public int start;
    public int end;

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder("MutableRange(start=");
                sb.append(this.start);
                sb.append(", end=");
                return LayoutUtils.appendTail(sb, this.end, ')');
            default:
                return super.toString();
        }
    }

    public TextRange() {
        this.kind = (byte) 1;
    }

    public TextRange(int start, int end) {
        this.kind = (byte) 0;
        this.start = start;
        this.end = end;
    }
}
