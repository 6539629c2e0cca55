/*
 * Four-argument suspend lambda that adds a User-Agent header. invoke takes the request builder
 * from the second argument and the continuation from the fourth, ignoring the first and third. It
 * copies itself with that builder and runs the body at once, which logs the builder's URL parts
 * and appends the stored agent string to its headers.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UserAgentSuspendLambda extends ArityLambda2 implements QuadFunction {
    public RequestConfigBuilder session;
    public final String userAgent;

    public UserAgentSuspendLambda(final String userAgent, final Continuation continuation) {
        super(4, continuation);
        this.userAgent = userAgent;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3, final Object o4) {
        final RequestConfigBuilder session = (RequestConfigBuilder)o2;
        final Continuation continuation = (Continuation)o4;
        // A fresh instance per call keeps the session field from being shared between invocations.
        final UserAgentSuspendLambda userAgentSuspendLambda = new UserAgentSuspendLambda(userAgent, continuation);
        userAgentSuspendLambda.session = session;
        final Unit a = Unit.INSTANCE;
        // The body's result is discarded and Unit returned, so invoke finishes without suspending.
        userAgentSuspendLambda.invokeSuspend(a);
        return a;
    }

    @Override
    public final Object invokeSuspend(Object a) {
        CommonUtils4.throwIfFailed(a);
        final RequestConfigBuilder session = this.session;
        UserAgentLogging.logger.log("Adding User-Agent header: agent for " + session.urlParts);
        final List hopByHopHeaders = HopByHopHeaders.HOP_BY_HOP_HEADERS;
        final RequestConfigBuilder requestConfigBuilder = session;
        final String userAgent2 = this.userAgent;
        final String string = userAgent2.toString();
        requestConfigBuilder.headers.append("User-Agent", string);
        a = Unit.INSTANCE;
        return a;
    }
}
