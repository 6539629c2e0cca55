/*
 * Describes a region by a long start offset and a long size.
 */
package unnamed;

public interface SizedRange {

    long getOffset();

    long getSize();
}
