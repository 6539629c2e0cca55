/*
 * Supplies values on demand through Function0.invoke. The mode byte fixed at construction selects
 * the result: an app color resolved from resources, a fresh empty collection, a handler on a new
 * thread, a logged cancellation, a forced class load, or a size derived from the heap limit. Each
 * call builds its result anew, and nothing is cached here. Modes 20 to 23 share one formula and
 * differ only in the divisor.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.torbera.commons.MyApplication;
import com.torbera.usbtools.R;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Each mode returns a different default value or a newly made object; a mode without a case throws.
 */
public final class DefaultValueProvider implements Function0 {
    public final byte mode;

    public DefaultValueProvider(byte b) {
        this.mode = b;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 4:
                // Loading Fat's class initializes it (and its native library). The result is
                // always FALSE.
                try {
                    Class.forName("com.torbera.filesystems.fs.fat.Fat");
                } catch (ClassNotFoundException e) {
                    // A missing class is rethrown as IllegalStateException, so FALSE is never
                    // returned in that case.
                    throw new IllegalStateException(e);
                }
                return Boolean.FALSE;
            // Modes 5 and 11 resolve the same color, as do modes 6 and 12, against the application
            // from AppUtils.requireApplication.
            case 5:
                AtomicReference atomicReference = MyApplication.instanceRef;
                return Integer.valueOf(ContextCompat.getColor(AppUtils.requireApplication(), R.color.miniTitle));
            case 6:
                AtomicReference atomicReference2 = MyApplication.instanceRef;
                return Integer.valueOf(ContextCompat.getColor(AppUtils.requireApplication(), R.color.colorPrimaryDark));
            case 7:
                // Every call starts a new thread named FsProxyFd; getLooper waits until that
                // thread has prepared its looper, so start must come first, and the Handler posts
                // work to that thread.
                HandlerThread handlerThread = new HandlerThread("FsProxyFd");
                handlerThread.start();
                return new Handler(handlerThread.getLooper());
            case 11:
                AtomicReference atomicReference3 = MyApplication.instanceRef;
                return Integer.valueOf(ContextCompat.getColor(AppUtils.requireApplication(), R.color.miniTitle));
            case 12:
                AtomicReference atomicReference4 = MyApplication.instanceRef;
                return Integer.valueOf(ContextCompat.getColor(AppUtils.requireApplication(), R.color.colorPrimaryDark));
            // Modes 14 and 15 each return a new empty ArrayList; mode 16 returns a new
            // LinkedHashMap, which keeps insertion order.
            case 14:
                return new ArrayList();
            case 15:
                return new ArrayList();
            case 16:
                return new LinkedHashMap();
            case 17:
                // Only logs under tag IAP and returns Unit.
                Log.i("IAP", "Parental gate failed or cancelled");
                return Unit.INSTANCE;
            case 20:
                // Mode 20: Runtime.maxMemory in bytes, raised to at least 64 MiB, times a
                // fraction, divided by 12, then clamped to 1 MiB..256 MiB so that the int cast
                // cannot overflow; for example, a 256 MiB heap gives 268435456 × 0.35 / 12 =
                // 7829367.
                long maxMemory = Runtime.getRuntime().maxMemory();
                if (maxMemory < 67108864) {
                    maxMemory = 67108864;
                }
                // The fraction is 0.25 below 128 MiB and 0.35 from 128 MiB up, so a 100 MiB heap
                // uses 0.25 and a 128 MiB heap uses 0.35.
                long j3 = (long) (maxMemory * (maxMemory < 134217728 ? 0.25d : 0.35d) / 12.0d);
                if (j3 < 1048576) {
                    j3 = 1048576;
                }
                if (j3 > 268435456) {
                    j3 = 268435456;
                }
                return Integer.valueOf((int) j3);
            case 21:
                // Same as mode 20 but with divisor 16: a 256 MiB heap gives 5872025, and a heap
                // under 64 MiB counts as 64 MiB, giving 16777216 / 16 = 1048576, exactly the lower
                // bound.
                long maxMemory2 = Runtime.getRuntime().maxMemory();
                if (maxMemory2 < 67108864) {
                    maxMemory2 = 67108864;
                }
                long j6 = (long) (maxMemory2 * (maxMemory2 < 134217728 ? 0.25d : 0.35d) / 16.0d);
                if (j6 < 1048576) {
                    j6 = 1048576;
                }
                if (j6 > 268435456) {
                    j6 = 268435456;
                }
                return Integer.valueOf((int) j6);
            case 22:
                // Identical to mode 21 in every step.
                long maxMemory3 = Runtime.getRuntime().maxMemory();
                if (maxMemory3 < 67108864) {
                    maxMemory3 = 67108864;
                }
                long j9 = (long) (maxMemory3 * (maxMemory3 < 134217728 ? 0.25d : 0.35d) / 16.0d);
                if (j9 < 1048576) {
                    j9 = 1048576;
                }
                if (j9 > 268435456) {
                    j9 = 268435456;
                }
                return Integer.valueOf((int) j9);
            case 23:
                // Divisor 8, so the value is twice mode 21's before clamping: a 256 MiB heap gives
                // 11744051.
                long maxMemory4 = Runtime.getRuntime().maxMemory();
                if (maxMemory4 < 67108864) {
                    maxMemory4 = 67108864;
                }
                long j12 = (long) (maxMemory4 * (maxMemory4 < 134217728 ? 0.25d : 0.35d) / 8.0d);
                if (j12 < 1048576) {
                    j12 = 1048576;
                }
                if (j12 > 268435456) {
                    j12 = 268435456;
                }
                return Integer.valueOf((int) j12);
            default:
                // The other modes were lambdas of bundled ad SDKs and libraries (InMobi, BidMachine,
                // ktor, kotlinx.serialization, androidx internals); nothing in the app asks for them.
                throw new IllegalArgumentException("DefaultValueProvider mode " + this.mode);
        }
    }
}
