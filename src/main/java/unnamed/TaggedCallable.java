/*
 * Serves as many different Callables in one class. The kind byte picks which static helper runs;
 * first is the object the helper works on and second is its argument. Both are stored as Object,
 * so each kind must be paired with matching types, or the casts in call() throw
 * ClassCastException.
 */
package unnamed;

import android.net.Uri;

import com.google.firebase.remoteconfig.CustomSignals;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository;

import io.bidmachine.media3.datasource.DataSourceBitmapLoader;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

public final class TaggedCallable implements Callable {
    public final byte kind;
    public final Object first;
    public final Object second;

    public TaggedCallable(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws Exception {
        byte kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                // Kind 0 passes a List to the diagnostic event repository helper, and kind 1
                // passes a ConfigContainer to the config cache helper.
                return AndroidDiagnosticEventRepository.a((AndroidDiagnosticEventRepository) first, (List) second);
            case 1:
                return ConfigCacheClient.b((ConfigCacheClient) first, (ConfigContainer) second);
            case 2:
                // Kinds 2 and 4 call this loader class with a Uri and with a byte array. Kinds 5
                // and 3 do the same on the androidx.media3 loader.
                return DataSourceBitmapLoader.b(
                        (DataSourceBitmapLoader) first,
                        (Uri) second
                );
            case 3:
                return androidx.media3.datasource.DataSourceBitmapLoader.a(
                        (androidx.media3.datasource.DataSourceBitmapLoader) first,
                        (byte[]) second
                );
            case 4:
                return DataSourceBitmapLoader.c(
                        (DataSourceBitmapLoader) first,
                        (byte[]) second
                );
            case 5:
                return androidx.media3.datasource.DataSourceBitmapLoader.c(
                        (androidx.media3.datasource.DataSourceBitmapLoader) first,
                        (Uri) second
                );
            case 6:
                // Kinds 6 and 7 call two remote config helpers, one with custom signals and one
                // with settings.
                return FirebaseRemoteConfig.c((FirebaseRemoteConfig) first, (CustomSignals) second);
            case 7:
                return FirebaseRemoteConfig.a((FirebaseRemoteConfig) first, (FirebaseRemoteConfigSettings) second);
            // Every kind not listed above, including negative values and values above 7, lands
            // here and passes a Callable together with a Function0.
            default:
                return com.vungle.ads.internal.executor.g.a(
                        (Callable) first,
                        (Function0) second
                );
        }
    }
}
