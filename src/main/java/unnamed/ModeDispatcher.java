/*
 * One small adapter implements five callback interfaces, and each method forwards the stored
 * enabled flag plus its argument to a static helper. accept, get and run choose the helper by
 * mode, while a and invoke ignore mode.
 */
package unnamed;

import io.bidmachine.BidMachine;
import io.bidmachine.utils.lazy.LazyValue;
import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.Scopes;
import io.sentry.hints.Retryable;
import io.sentry.transport.AsyncHttpTransport;
import io.sentry.transport.RateLimiter;
import io.sentry.util.HintUtils;

public final class ModeDispatcher implements LazyValue, ScopeCallback, HintUtils.SentryConsumer, yads.xd1, com.zmaticoo.sdk.video.exo.util.m {
    public final byte mode;
    public final boolean enabled;

    public ModeDispatcher(byte mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }

    @Override
    public void a(Object obj) {
        // The argument must be an x1, or the cast throws ClassCastException.
        com.zmaticoo.sdk.video.exo.y.a(enabled, (com.zmaticoo.sdk.video.exo.x1) obj);
    }

    @Override
    public void accept(Object obj) {
        byte mode = this.mode;
        boolean enabled = this.enabled;
        switch (mode) {
            // Mode 5 goes to AsyncHttpTransport.e and every other mode to RateLimiter.b.
            case 5:
                AsyncHttpTransport.e(enabled, (Retryable) obj);
                return;
            default:
                RateLimiter.b(enabled, (Retryable) obj);
                return;
        }
    }

    @Override
    public Object get() {
        byte mode = this.mode;
        boolean enabled = this.enabled;
        switch (mode) {
            // Mode 0 goes to BidMachine.e and any other mode to BidMachine.p; the value is fetched
            // again on each call.
            case 0:
                return BidMachine.e(enabled);
            default:
                return BidMachine.p(enabled);
        }
    }

    @Override
    public void invoke(Object obj) {
        yads.sm0.a(enabled, (yads.oc2) obj);
    }

    @Override
    public void run(IScope iScope) {
        byte mode = this.mode;
        boolean enabled = this.enabled;
        switch (mode) {
            // Modes 2 and 3 each have their own Scopes helper, and all other modes use Scopes.e.
            case 2:
                Scopes.a(enabled, iScope);
                return;
            case 3:
                Scopes.g(enabled, iScope);
                return;
            default:
                Scopes.e(enabled, iScope);
                return;
        }
    }
}
