package unnamed;

import android.app.Activity;

import com.torbera.commons.MyApplication;
import com.torbera.commons.MyMainActivity;

import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Static helpers plus a SharingStrategy. The type field only affects toString.
 */
public final class AppUtils implements SharingStrategy {
    public final byte type;

    public AppUtils(byte b) {
        this.type = b;
    }

    /**
     * Classifies a raw sector from its header. Input shorter than 16 bytes defaults to MODE2_2352,
     * because byte 15 cannot be read.
     */
    public static SectorMode detectSectorMode(byte[] sector) {
        if (sector.length < 16) {
            return SectorMode.MODE2_2352;
        }
        // Bytes 0..11 must match the sync pattern of a raw sector
        SteppedIntRange syncRange = new ClosedIntRange(0, 11, 1);
        if (!(syncRange instanceof Collection) || !((Collection) syncRange).isEmpty()) {
            IntRangeIterator iterator = syncRange.iterator();
            while (iterator.hasNext) {
                int i = iterator.nextInt();
                // Any mismatch in bytes 0 to 11 means there is no sync pattern, and the sector is
                // treated as MODE1_2048.
                if (SectorMode.trailer[i] != sector[i]) {
                    return SectorMode.MODE1_2048;
                }
            }
        }
        // Masking gives 0 to 255. A value of 2 yields MODE2_2352, and 1 or any other value,
        // including 0, yields MODE1_2352.
        int i2 = sector[15] & 255;
        return i2 != 1 ? i2 != 2 ? SectorMode.MODE1_2352 : SectorMode.MODE2_2352 : SectorMode.MODE1_2352;
    }

    /**
     * Matches exact names first, then MODE2/FORM1 and MODE2/FORM2 as prefixes. Unrecognised text
     * returns null.
     */
    public static SectorMode parseSectorMode(String raw) {
        // Locale.ROOT keeps upper-casing the same whatever the device locale.
        String upperCase = raw.toUpperCase(Locale.ROOT);
        if (upperCase.equals("AUDIO")) {
            return SectorMode.AUDIO;
        }
        if (upperCase.equals("MODE1/2048")) {
            return SectorMode.MODE1_2048;
        }
        if (upperCase.equals("MODE2/2048")) {
            return SectorMode.MODE2_2048;
        }
        if (upperCase.equals("MODE1/2352")) {
            return SectorMode.MODE1_2352;
        }
        if (upperCase.equals("MODE2/2336")) {
            return SectorMode.MODE2_2336;
        }
        if (upperCase.equals("MODE2/2352")) {
            return SectorMode.MODE2_2352;
        }
        if (StringUtils.startsWith(upperCase, "MODE2/FORM1", false)) {
            return SectorMode.MODE2_FORM1;
        }
        if (StringUtils.startsWith(upperCase, "MODE2/FORM2", false)) {
            return SectorMode.MODE2_FORM2;
        }
        return null;
    }

    public static CoroutineScope getAppScope() {
        return (CoroutineScope) MyApplication.appScope.getValue();
    }

    /**
     * Throws NullPointerException when no application can be found.
     */
    public static MyApplication requireApplication() {
        MyApplication findApplication = findApplication();
        if (findApplication != null) {
            return findApplication;
        }
        throw new NullPointerException();
    }

    /**
     * Caches the application on the first success. While no activity is current the reference
     * stays null, and later calls try again.
     */
    public static MyApplication findApplication() {
        AtomicReference instanceRef = MyApplication.instanceRef;
        if (instanceRef.get() == null) {
            Activity activity = MyMainActivity.instance;
            instanceRef.set((MyApplication) (activity != null ? activity.getApplication() : null));
        }
        return (MyApplication) instanceRef.get();
    }

    @Override
    public Flow command(StateFlow stateflow) {
        return new ListFlow(LifecycleState.START, (byte) 2);
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.type) {
            // Only type 4 has its own label. Other values use the default Object text.
            case 4:
                return "SharingStarted.Eagerly";
            default:
                return super.toString();
        }
    }
}
