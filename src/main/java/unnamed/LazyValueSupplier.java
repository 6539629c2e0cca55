/*
 * Function0 whose kind byte picks what invoke returns: a Boolean, a new CancelledException2, Unit,
 * a check on the USB reading state, or a color from the application's resources.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import com.torbera.commons.R;
import com.torbera.filesystems.fs.ntfs.Ntfs;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyValueSupplier implements Function0 {
    public final byte kind;

    public LazyValueSupplier(byte b) {
        this.kind = b;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0:
                // Reading Ntfs.openFiles forces Ntfs class initialization if it has not already
                // run; the value read is discarded and FALSE is returned.
                ConcurrentHashMap concurrentHashMap = Ntfs.openFiles;
                return Boolean.FALSE;
            case 4:
                return new CancelledException2();
            case 5:
                return unit;
            case 6:
                // Yields true unless readingLiveData currently holds TRUE, so a null or FALSE
                // value also gives true. Kinds 7 and 8 compute the same value.
                return Boolean.valueOf(Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE) ^ true);
            case 7:
                return Boolean.valueOf(Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE) ^ true);
            case 8:
                return Boolean.valueOf(Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE) ^ true);
            case 9:
                return unit;
            case 10:
                // The color is looked up again on every invoke and is not cached.
                return Integer.valueOf(ContextCompat.getColor(AppUtils.requireApplication(), R.color.miniTitle));
            case 11:
                return Integer.valueOf(ContextCompat.getColor(AppUtils.requireApplication(), R.color.colorPrimaryDark));
            case 20:
                return Boolean.FALSE;
            case 21:
                return new CancelledException2();
            case 22:
                return new CancelledException2();
            case 23:
                return new CancelledException2();
            // Every kind from 24 up falls to this branch.
            default:
                // Kinds 1 to 3, 12 to 19 and any negative value also reach this branch, and each
                // call returns a new CancelledException2.
                return new CancelledException2();
        }
    }
}
