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

/**
 * Each caseIndex yields a fixed value or a new object on every invoke. The numbers are the
 * contract with whoever constructs this, so renumbering changes behaviour.
 */
public final class LazyValueSupplier2 implements Function0 {
    public final byte caseIndex;

    public LazyValueSupplier2(byte caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        byte index = this.caseIndex;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch(index) {
            case 0: return ActivityResultRegistry.a();
            case 1: return ActivityResultRegistryKt.c();
            case 2: {
                // If the endpoint has no host part, a built-in host stands in, so the list always
                // has six entries.
                String host = Uri.parse(Appodeal.getEndpoint()).getHost();
                return MathUtils.collectionOf(new String[]{host == null ? "a.appbaqend.com" : host, "doubleclick.net", "admob.com",
                        "appodeal.com", "an.yandex.ru", "unityads.unity3d.com"});
            }
            case 3: return unit;
            case 4: return unit;
            case 5: return AndroidDns.a();
            // Cases 6 to 10 build a fresh object on every call, so no instance is shared between
            // callers.
            case 6: return new SuppliedInstance();
            case 7: return new SuppliedInstance();
            case 8: return new SuppliedInstance();
            case 9: return new SuppliedDefault();
            case 10: return new SuppliedDefault();
            case 11: return unit;
            case 12: return unit;
            case 13: return CompositionErrorContextKt.a();
            case 14: return ComputedProvidableCompositionLocal.a();
            // Cases 15-18 (heap size, small-heap flag and the two buffer sizes) are FeatureFlags' own lazies.
            case 19: return CrashlyticsWorkers.Companion.c();
            case 20: return CrashlyticsWorkers.Companion.a();
            case 21: return CrashlyticsWorkers.Companion.b();
            case 22: return unit;
            case 23: return NameResolver.resolve("io.ktor.client.plugins.SaveBody");
            case 24: return E3.b();
            case 25: {
                // Reading the field makes sure Ext is initialized.
                ConcurrentHashMap cache = Ext.cache;
                return Boolean.FALSE;
            }
            case 26: return F0.a();
            case 27: return F0.b();
            case 28: return F5.c();
            default: return F5.a();
        }
    }
}
