/*
 * Reads and writes object fields at offsets. Bytes and booleans go through ErrorLogger's big- or
 * little-endian byte helpers according to IS_BIG_ENDIAN, while floats and doubles go as int and
 * long bit patterns through the Unsafe held in backing. Each method behaves the same for both kind
 * values. Address-based calls throw UnsupportedOperationException, and isReady reports false.
 */
package unnamed;

import sun.misc.Unsafe;

/**
 * Field access through Unsafe; raw address access is unsupported in both variants.
 */
public final class UnsafeMemoryAccessor extends ListMultimapBase {
    /**
     * Selects a switch branch in each method, though the two branches are identical in every
     * method here.
     */
    public final byte kind;

    public UnsafeMemoryAccessor(Unsafe unsafe, byte kind) {
        super(unsafe);
        this.kind = kind;
    }

    @Override
    public final void copyMemory(long srcOffset, byte[] destArray, long destOffset, long size) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean getBoolean2(Object object, long offset) {
        switch (this.kind) {
            case 0:
                // A stored byte reads as true when nonzero, so 2 gives true just as 1 does.
                return ErrorLogger.IS_BIG_ENDIAN ? ErrorLogger.getByteBigEndian(object, offset) != 0 : ErrorLogger.getByteLittleEndian(object, offset) != 0;
            default:
                return ErrorLogger.IS_BIG_ENDIAN ? ErrorLogger.getByteBigEndian(object, offset) != 0 : ErrorLogger.getByteLittleEndian(object, offset) != 0;
        }
    }

    @Override
    public final byte getByteAt(long index) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final byte getByte2(Object object, long offset) {
        switch (this.kind) {
            case 0:
                // IS_BIG_ENDIAN picks the helper, and the byte at the offset is returned as read.
                return ErrorLogger.IS_BIG_ENDIAN ? ErrorLogger.getByteBigEndian(object, offset) : ErrorLogger.getByteLittleEndian(object, offset);
            default:
                return ErrorLogger.IS_BIG_ENDIAN ? ErrorLogger.getByteBigEndian(object, offset) : ErrorLogger.getByteLittleEndian(object, offset);
        }
    }

    @Override
    public final double getDouble2(Object object, long offset) {
        switch (this.kind) {
            case 0:
                // Reads 64 bits as a long and reinterprets them, so 0x3FF0000000000000 becomes
                // 1.0.
                return Double.longBitsToDouble(((Unsafe) this.backing).getLong(object, offset));
            default:
                return Double.longBitsToDouble(((Unsafe) this.backing).getLong(object, offset));
        }
    }

    @Override
    public final float getFloat2(Object object, long offset) {
        switch (this.kind) {
            case 0:
                // Reads 32 bits as an int and reinterprets them, so 0x3F800000 becomes 1.0f.
                return Float.intBitsToFloat(((Unsafe) this.backing).getInt(object, offset));
            default:
                return Float.intBitsToFloat(((Unsafe) this.backing).getInt(object, offset));
        }
    }

    @Override
    public final long getLong2(long index) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean isReady() {
        // Both branches report false.
        switch (this.kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void putBoolean2(Object object, long offset, boolean bool) {
        // Writes true as byte 1 and false as 0, which getBoolean2's nonzero test reads back as the
        // same values.
        switch (this.kind) {
            case 0:
                if (ErrorLogger.IS_BIG_ENDIAN) {
                    ErrorLogger.putByteBigEndian(object, offset, bool ? (byte) 1 : (byte) 0);
                    return;
                } else {
                    ErrorLogger.putByteLittleEndian(object, offset, bool ? (byte) 1 : (byte) 0);
                    return;
                }
            default:
                if (ErrorLogger.IS_BIG_ENDIAN) {
                    ErrorLogger.putByteBigEndian(object, offset, bool ? (byte) 1 : (byte) 0);
                    return;
                } else {
                    ErrorLogger.putByteLittleEndian(object, offset, bool ? (byte) 1 : (byte) 0);
                    return;
                }
        }
    }

    @Override
    public final void putByte2(Object object, long offset, byte value) {
        // Uses the same endian-based choice of helper as getByte2.
        switch (this.kind) {
            case 0:
                if (ErrorLogger.IS_BIG_ENDIAN) {
                    ErrorLogger.putByteBigEndian(object, offset, value);
                    return;
                } else {
                    ErrorLogger.putByteLittleEndian(object, offset, value);
                    return;
                }
            default:
                if (ErrorLogger.IS_BIG_ENDIAN) {
                    ErrorLogger.putByteBigEndian(object, offset, value);
                    return;
                } else {
                    ErrorLogger.putByteLittleEndian(object, offset, value);
                    return;
                }
        }
    }

    @Override
    public final void putDouble2(Object object, long offset, double value) {
        // doubleToLongBits folds every NaN into one canonical bit pattern, so NaN payloads are not
        // kept in the stored long.
        switch (this.kind) {
            case 0:
                ((Unsafe) this.backing).putLong(object, offset, Double.doubleToLongBits(value));
                return;
            default:
                ((Unsafe) this.backing).putLong(object, offset, Double.doubleToLongBits(value));
                return;
        }
    }

    @Override
    public final void putFloat2(Object object, long offset, float value) {
        // floatToIntBits likewise folds every NaN into one pattern before the int is stored.
        switch (this.kind) {
            case 0:
                ((Unsafe) this.backing).putInt(object, offset, Float.floatToIntBits(value));
                return;
            default:
                ((Unsafe) this.backing).putInt(object, offset, Float.floatToIntBits(value));
                return;
        }
    }
}
