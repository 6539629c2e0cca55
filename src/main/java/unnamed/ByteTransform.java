/*
 * Declares a pair of byte-array conversions, decode and encode, for implementers to supply.
 */
package unnamed;

public interface ByteTransform {
    byte[] decode(byte[] data);
    byte[] encode(byte[] data);
}
