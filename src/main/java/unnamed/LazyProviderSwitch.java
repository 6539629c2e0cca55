/*
 * Zero-argument function whose invoke returns one of thirty results selected by the kind byte.
 * Most branches return a static accessor's value from an ad SDK, Compose or navigation-event
 * class. One branch computes a size from the heap limit, and one builds a coroutine scope.
 */
package unnamed;

import androidx.activity.compose.LocalActivityResultRegistryOwner;
import androidx.activity.compose.LocalFullyDrawnReporterOwner;
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner;
import androidx.navigationevent.compose.NavigationEventHandlerKt;
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt;

import com.inmobi.media.La;
import com.inmobi.media.Lb;
import com.inmobi.media.Mc;
import com.inmobi.media.Mh;
import com.torbera.commons.MyApplication;

import io.bidmachine.iab.mraid.MraidAdView;
import io.bidmachine.iab.mraid.MraidWebViewController;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Dispatchers;

public final class LazyProviderSwitch implements Function0 {
    public final byte kind;

    public LazyProviderSwitch(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // kind is final, so each instance always takes the same branch. Values of 29 and above,
        // and negative bytes, fall to the default.
        switch (this.kind) {
            case 0: {
                return La.a();
            }
            case 1: {
                return Lb.a();
            }
            case 2: {
                return LocalActivityResultRegistryOwner.a();
            }
            case 3: {
                return LocalFullyDrawnReporterOwner.a();
            }
            case 4: {
                return LocalLifecycleOwnerKt.a();
            }
            case 5: {
                return LocalNavigationEventDispatcherOwner.a();
            }
            case 6: {
                return LocalOnBackPressedDispatcherOwner.a();
            }
            case 7: {
                return LocalSavedStateRegistryOwnerKt.a();
            }
            // Derives a byte size from the JVM heap limit. The limit is floored at 64 MiB,
            // multiplied by 25% below 128 MiB or 35% at or above it, divided by 12, then clamped
            // between 1 MiB and 256 MiB. For example, a 256 MiB limit gives 268435456 × 0.35 / 12
            // ≈ 7829367.
            case 8: {
                long maxMemory = Runtime.getRuntime().maxMemory();
                long minSize = 67108864;
                if (maxMemory < minSize) {
                    maxMemory = minSize;
                }
                long sizeLimit = 134217728;
                // A limit of exactly 128 MiB already uses the 0.35 tier.
                double fraction = maxMemory < sizeLimit ? 0.25 : 0.35;
                long calculated = (long) ((double) maxMemory * fraction / 12.0);
                long minSize2 = 1048576;
                if (calculated < minSize2) {
                    calculated = minSize2;
                }
                long maxSize = 268435456;
                // The 256 MiB cap keeps the value inside int range before the narrowing cast. The
                // result is returned boxed as an Integer.
                return (int) (calculated > maxSize ? maxSize : calculated);
            }
            case 9: {
                return Mc.d();
            }
            case 10: {
                return Mc.b();
            }
            case 11: {
                return Mh.a();
            }
            case 12: {
                return MraidAdView.j();
            }
            case 13: {
                return MraidWebViewController.n();
            }
            case 14: {
                return MraidWebViewController.l();
            }
            case 15: {
                return MraidWebViewController.m();
            }
            case 16: {
                return MraidWebViewController.i();
            }
            case 17: {
                return MraidWebViewController.j();
            }
            case 18: {
                return MraidWebViewController.h();
            }
            // Builds a coroutine scope on each call, from the job returned by
            // DescriptorKind.createInstance combined with MainDispatcherSource.DISPATCHER.
            case 19: {
                AtomicReference holder = MyApplication.instanceRef;
                JobHandle job = DescriptorKind.createInstance();
                BlockInflater dispatcher = Dispatchers.getMain();
                return ListFactory.createScope(ContextUtils.plusContext(job, MainDispatcherSource.DISPATCHER));
            }
            case 20: {
                return NavigationEventHandlerKt.f();
            }
            case 21: {
                return NavigationEventHandlerKt.c();
            }
            case 22: {
                return NavigationEventHandlerKt.o();
            }
            case 23: {
                return NavigationEventHandlerKt.a();
            }
            case 24: {
                return NavigationEventHandlerKt.l();
            }
            case 25: {
                return NavigationEventHandlerKt.m();
            }
            case 26: {
                return NavigationEventHandlerKt.e();
            }
            case 27: {
                return NavigationEventHandlerKt.n();
            }
            case 28: {
                return NavigationEventHandlerKt.h();
            }
            default: {
                return NavigationEventHandlerKt.i();
            }
        }
    }
}
