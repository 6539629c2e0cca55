/*
 * Runs one of thirteen fixed actions when called, picked by kind, and returns that action's
 * result. Most actions pass target to a method defined elsewhere. Kind 0 ignores target and
 * reports the name of whichever thread runs call(), and kind 1 returns target as is. Any throwable
 * from the chosen action leaves call() unchanged and unwrapped.
 */
package unnamed;

import android.view.WindowManager;

import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewRenderProcessImpl;
import androidx.work.impl.utils.IdGenerator;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import io.appmetrica.analytics.impl.U;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;

public final class CallableDispatcher implements Callable {
    public final byte kind;
    public final Object target;

    public CallableDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        try {
            switch (this.kind) {
                case 0:
                    return Thread.currentThread().getName();
                case 1:
                    return this.target;
                case 2:
                    return ((ConfigStorageClient) this.target).read();
                case 3:
                    return CrashlyticsCore.b((CrashlyticsCore) this.target);
                case 4:
                    return FirebaseInstallations.a((FirebaseInstallations) this.target);
                case 5:
                    return IdGenerator.b((IdGenerator) this.target);
                case 6:
                    return JavaScriptReplyProxyImpl.a((JsReplyProxyBoundaryInterface) this.target);
                case 7:
                    return ((RemoteConfigComponent) this.target).getDefault();
                case 8:
                    return U.e((U) this.target);
                case 9:
                    return WebViewRenderProcessImpl.a((WebViewRendererBoundaryInterface) this.target);
                case 10:
                    return com.vungle.ads.internal.session.b.a((com.vungle.ads.internal.session.b) this.target);
                case 11:
                    return yads.oq2.a((WindowManager) this.target);
                // Every kind outside 0 to 11, including negative bytes, lands here and needs
                // target to be an io.appmetrica.analytics.impl.w0.
                default:
                    return ((io.appmetrica.analytics.impl.w0) this.target).p();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Java infers T at the call site and erases the cast to it, so the original throwable, checked
     * or not, is thrown as is. The declared return type only lets callers write throw
     * sneakyThrow(...), so the compiler sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
