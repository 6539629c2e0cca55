/*
 * Two-argument function that casts its arguments to a coroutine scope and a continuation. It
 * passes them, with the stored HTTP client provider, to the static a method of one of three
 * initialize states: config, web view download or web load.
 */
package unnamed;

import com.unity3d.ads.core.domain.HttpClientProvider;
import com.unity3d.services.core.configuration.InitializeThread;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class InitializeStateInvoker implements Function2 {
    public final byte kind;
    public final HttpClientProvider provider;

    public InitializeStateInvoker(HttpClientProvider provider, byte kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Kind 0 selects config and kind 1 selects download; every other kind goes to the web load
        // state.
        switch (kind) {
            case 0:
                return InitializeThread.InitializeStateConfig.a(provider, (CoroutineScope) scope, (Continuation) continuation);
            case 1:
                return InitializeThread.InitializeStateDownloadWebView.a(provider, (CoroutineScope) scope, (Continuation) continuation);
            default:
                return InitializeThread.InitializeStateLoadWeb.a(provider, (CoroutineScope) scope, (Continuation) continuation);
        }
    }
}
