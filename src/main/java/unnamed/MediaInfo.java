/*
 * Immutable value describing an attached storage device by its SCSI identity strings, USB
 * descriptor fields, removability and block-level capacity figures. Every field takes part in
 * equals, hashCode and toString, in declaration order. Reference fields may be null and are
 * handled as such in all three. The primitive size fields are compared by value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class MediaInfo {

    /**
     * The four SCSI strings may each be null; equality treats two nulls as equal.
     */
    public final String scsiVendor;

    public final String scsiProduct;

    public final String scsiRevision;

    public final String scsiUnitSerial;

    /**
     * USB descriptor strings; like the SCSI ones they may be null.
     */
    public final String usbManufacturer;

    public final String usbProduct;

    public final String usbSerial;

    /**
     * Boxed Integer, so null is a possible value and is distinct from 0 in equals and hashCode.
     */
    public final Integer usbVendorId;

    public final Integer usbProductId;

    public final String usbVersion;

    /**
     * Three states: true, false or null; null hashes as 0 and prints as "null".
     */
    public final Boolean removable;

    /**
     * Primitive, so it can never be null and is compared with ==.
     */
    public final int blockSize;

    public final long blocksReported;

    /**
     * The reported and writable byte counts are kept apart and both take part in equality, so two
     * devices differing only in writable capacity are not equal.
     */
    public final long capacityReportedBytes;

    public final long capacityWritableBytes;

    public MediaInfo(String scsiVendor,
                     String scsiProduct,
                     String scsiRevision,
                     String scsiUnitSerial,
                     String usbManufacturer,
                     String usbProduct,
                     String usbSerial,
                     Integer usbVendorId,
                     Integer usbProductId,
                     String usbVersion,
                     Boolean removable,
                     int blockSize,
                     long blocksReported,
                     long capacityReportedBytes,
                     long capacityWritableBytes) {
        this.scsiVendor = scsiVendor;
        this.scsiProduct = scsiProduct;
        this.scsiRevision = scsiRevision;
        this.scsiUnitSerial = scsiUnitSerial;
        this.usbManufacturer = usbManufacturer;
        this.usbProduct = usbProduct;
        this.usbSerial = usbSerial;
        this.usbVendorId = usbVendorId;
        this.usbProductId = usbProductId;
        this.usbVersion = usbVersion;
        this.removable = removable;
        this.blockSize = blockSize;
        this.blocksReported = blocksReported;
        this.capacityReportedBytes = capacityReportedBytes;
        this.capacityWritableBytes = capacityWritableBytes;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MediaInfo)) return false;
        MediaInfo o = (MediaInfo) other;
        // Reference fields use Intrinsics.areEqual, which returns true for two nulls and false for
        // one null; primitives use ==. Evaluation stops at the first mismatch.
        return Intrinsics.areEqual(this.scsiVendor, o.scsiVendor)
                && Intrinsics.areEqual(this.scsiProduct, o.scsiProduct)
                && Intrinsics.areEqual(this.scsiRevision, o.scsiRevision)
                && Intrinsics.areEqual(this.scsiUnitSerial, o.scsiUnitSerial)
                && Intrinsics.areEqual(this.usbManufacturer, o.usbManufacturer)
                && Intrinsics.areEqual(this.usbProduct, o.usbProduct)
                && Intrinsics.areEqual(this.usbSerial, o.usbSerial)
                && Intrinsics.areEqual(this.usbVendorId, o.usbVendorId)
                && Intrinsics.areEqual(this.usbProductId, o.usbProductId)
                && Intrinsics.areEqual(this.usbVersion, o.usbVersion)
                && Intrinsics.areEqual(this.removable, o.removable)
                && this.blockSize == o.blockSize
                && this.blocksReported == o.blocksReported
                && this.capacityReportedBytes == o.capacityReportedBytes
                && this.capacityWritableBytes == o.capacityWritableBytes;
    }

    public final int hashCode() {
        // Folds all fifteen fields with multiplier 31 in declaration order, counting a null field
        // as 0, so two equal instances always get the same hash.
        int result = this.scsiVendor == null ? 0 : this.scsiVendor.hashCode();
        int result1 = this.scsiProduct == null ? 0 : this.scsiProduct.hashCode();
        result = (result * 31) + result1;
        int result2 = this.scsiRevision == null ? 0 : this.scsiRevision.hashCode();
        result = (result * 31) + result2;
        int result3 = this.scsiUnitSerial == null ? 0 : this.scsiUnitSerial.hashCode();
        result = (result * 31) + result3;
        int result4 = this.usbManufacturer == null ? 0 : this.usbManufacturer.hashCode();
        result = (result * 31) + result4;
        int result5 = this.usbProduct == null ? 0 : this.usbProduct.hashCode();
        result = (result * 31) + result5;
        int result6 = this.usbSerial == null ? 0 : this.usbSerial.hashCode();
        result = (result * 31) + result6;
        int result7 = this.usbVendorId == null ? 0 : this.usbVendorId.hashCode();
        result = (result * 31) + result7;
        int result8 = this.usbProductId == null ? 0 : this.usbProductId.hashCode();
        result = (result * 31) + result8;
        int result9 = this.usbVersion == null ? 0 : this.usbVersion.hashCode();
        result = (result * 31) + result9;
        int result10 = this.removable == null ? 0 : this.removable.hashCode();
        // Multiplying by 31 here and after each following add is the same fold as result * 31 +
        // next, just grouped differently.
        result = ((result * 31) + result10) * 31;
        // Integer.hashCode returns the int itself (blockSize 512 gives 512); Long.hashCode returns
        // (int) (v ^ (v >>> 32)), so a small non-negative long hashes to itself.
        int success = Integer.hashCode(this.blockSize);
        result = (result + success) * 31;
        success = Long.hashCode(this.blocksReported);
        result = (result + success) * 31;
        success = Long.hashCode(this.capacityReportedBytes);
        return (result + success) * 31 + Long.hashCode(this.capacityWritableBytes);
    }

    public final String toString() {
        // Produces text such as "MediaInfo(scsiVendor=null, scsiProduct=..., ...,
        // capacityWritableBytes=0)", with null fields printed as the word null.
        StringBuilder sb = new StringBuilder("MediaInfo(scsiVendor=");
        sb.append(this.scsiVendor);
        sb.append(", scsiProduct=");
        sb.append(this.scsiProduct);
        sb.append(", scsiRevision=");
        sb.append(this.scsiRevision);
        sb.append(", scsiUnitSerial=");
        sb.append(this.scsiUnitSerial);
        sb.append(", usbManufacturer=");
        sb.append(this.usbManufacturer);
        sb.append(", usbProduct=");
        sb.append(this.usbProduct);
        sb.append(", usbSerial=");
        sb.append(this.usbSerial);
        sb.append(", usbVendorId=");
        sb.append(this.usbVendorId);
        sb.append(", usbProductId=");
        sb.append(this.usbProductId);
        sb.append(", usbVersion=");
        sb.append(this.usbVersion);
        sb.append(", removable=");
        sb.append(this.removable);
        sb.append(", blockSize=");
        sb.append(this.blockSize);
        sb.append(", blocksReported=");
        sb.append(this.blocksReported);
        sb.append(", capacityReportedBytes=");
        sb.append(this.capacityReportedBytes);
        sb.append(", capacityWritableBytes=");
        sb.append(this.capacityWritableBytes);
        sb.append(')');
        return sb.toString();
    }
}
