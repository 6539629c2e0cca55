/*
 * Builds the asynchronous header bidding token use case as CommonInitAwaitingGetHeaderBiddingToken
 * and returns it under GetAsyncHeaderBiddingToken. It wraps a GetHeaderBiddingToken and receives
 * both GetInitializationState and AwaitInitialization, the latter built by
 * CommonAwaitInitializationFactory, along with the session repository, diagnostics and
 * SafeCallbackInvoke. All six are fetched on each invoke in the order written.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SafeCallbackInvoke
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class CommonInitAwaitingGetHeaderBiddingTokenFactory(
    private val registry: ServicesRegistry,
) : () -> GetAsyncHeaderBiddingToken {
    /**
     * The first argument resolves the synchronous GetHeaderBiddingToken type, a different key from
     * the GetAsyncHeaderBiddingToken this factory produces.
     */
    override fun invoke(): GetAsyncHeaderBiddingToken = CommonInitAwaitingGetHeaderBiddingToken(
        getHeaderBiddingToken = registry.resolveService(ServiceKey("", GetHeaderBiddingToken::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        getInitializationState = registry.resolveService(ServiceKey("", GetInitializationState::class)),
        awaitInitialization = registry.resolveService(ServiceKey("", AwaitInitialization::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        safeCallbackInvoke = registry.resolveService(ServiceKey("", SafeCallbackInvoke::class)),
    )
}
