/*
 * Immutable value holder describing a storage device by size, sector size, path, name and type. It
 * provides equality, hashing and a text form built from those five fields. The constructor rejects
 * a null path or name up front, while type may be null. hashCode adds the constant
 * Boolean.hashCode(true), so the hash varies only with the five fields; toString always reports
 * isExternal=true.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo2 {
    public final long size;
    public final int sectorSize;
    public final String devicePath;
    public final String deviceName;
    public final String deviceType;


    public DeviceInfo2(int sectorSize, long size, String devicePath, String deviceName, String deviceType) {
        // Calling getClass dereferences each argument, so a null path or name throws
        // NullPointerException before any field is set.
        devicePath.getClass();
        deviceName.getClass();
        this.size = size;
        this.sectorSize = sectorSize;
        this.devicePath = devicePath;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof here admits only DeviceInfo2 objects.
        if (obj instanceof DeviceInfo2) {
            DeviceInfo2 u = (DeviceInfo2) obj;
            // deviceType may be null, so it is compared with Intrinsics.areEqual like the other
            // fields.
            if (this.size == u.size && this.sectorSize == u.sectorSize && Intrinsics.areEqual(this.devicePath, u.devicePath) && Intrinsics.areEqual(this.deviceName, u.deviceName) && Intrinsics.areEqual(this.deviceType, u.deviceType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is folded with multiplier 31, starting from size and then passing sectorSize,
        // path, name and type in that order to the helper steps.
        int iHashCode = Long.hashCode(this.size) * 31;
        return Boolean.hashCode(true) + LayoutUtils.mixStringHash(LayoutUtils.mixStringHash(LayoutUtils.mixStringHash(BufferMessageFormatter.mixIntHash(this.sectorSize, iHashCode, 31), 31, this.devicePath), 31, this.deviceName), 31, this.deviceType);
    }

    @Override
    public final String toString() {
        // The text starts with "DeviceInfo(size=" even though the class is DeviceInfo2.
        StringBuilder sbNewBuilderWithLong = LayoutUtils.startBuilder(this.size, "DeviceInfo(size=", ", sectorSize=").append(this.sectorSize);
        BufferMessageFormatter.appendFields(sbNewBuilderWithLong, ", devicePath=", this.devicePath, ", deviceName=", this.deviceName);
        return StringConcat.appendAndBuild(sbNewBuilderWithLong, ", deviceType=", this.deviceType, ", isExternal=true)");
    }
}
