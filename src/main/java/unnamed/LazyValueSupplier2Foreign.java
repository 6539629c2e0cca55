package unnamed;

import android.net.Uri;
import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.result.ActivityResultRegistry;
import androidx.compose.runtime.ComputedProvidableCompositionLocal;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;
import com.appodeal.ads.Appodeal;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.inmobi.media.E3;
import com.inmobi.media.F0;
import com.inmobi.media.F5;
import com.torbera.filesystems.fs.ext.Ext;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.android.AndroidDns;

// Foreign cases of LazyValueSupplier2, moved out verbatim: AndroidX activity/compose, OkHttp, Crashlytics,
// Ktor and ad-SDK lazies. Stays out of the build.
final class LazyValueSupplier2Foreign {
    Object invoke(byte index) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (index) {
            case 0: return ActivityResultRegistry.a();
            case 1: return ActivityResultRegistryKt.c();
            case 5: return AndroidDns.a();
            // Cases 6 to 10 build a fresh object on every call, so no instance is shared between
            // callers.
            case 6: return new SuppliedInstance();
            case 7: return new SuppliedInstance();
            case 8: return new SuppliedInstance();
            case 9: return new SuppliedDefault();
            case 10: return new SuppliedDefault();
            case 13: return CompositionErrorContextKt.a();
            case 14: return ComputedProvidableCompositionLocal.a();
            // Cases 15-18 (heap size, small-heap flag and the two buffer sizes) are FeatureFlags' own lazies.
            case 19: return CrashlyticsWorkers.Companion.c();
            case 20: return CrashlyticsWorkers.Companion.a();
            case 21: return CrashlyticsWorkers.Companion.b();
            case 23: return NameResolver.resolve("io.ktor.client.plugins.SaveBody");
            case 24: return E3.b();
            case 26: return F0.a();
            case 27: return F0.b();
            case 28: return F5.c();
            default: return F5.a();
        }
    }
}
