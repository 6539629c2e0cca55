/*
 * Builds LegacyLoadUseCase over eight registry services resolved at invoke time. The Load it wraps
 * is whatever the registry holds under the Load type, which LoadFactory produces as AndroidLoad.
 * Alongside Load come the initialization state and awaiter, the session and ad repositories,
 * diagnostics, SafeCallbackInvoke and CleanUpWhenOpportunityExpires.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CleanUpWhenOpportunityExpires
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SafeCallbackInvoke
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class LegacyLoadUseCaseFactory(
    private val registry: ServicesRegistry,
) : () -> LegacyLoadUseCase {
    /**
     * Load is resolved first, so if the registry builds it through LoadFactory, that chain,
     * including HandleGatewayAdResponse and GetAdPlayer, runs before the later arguments are
     * looked up.
     */
    override fun invoke(): LegacyLoadUseCase = LegacyLoadUseCase(
        load = registry.resolveService(ServiceKey("", Load::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        getInitializationState = registry.resolveService(ServiceKey("", GetInitializationState::class)),
        awaitInitialization = registry.resolveService(ServiceKey("", AwaitInitialization::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        adRepository = registry.resolveService(ServiceKey("", AdRepository::class)),
        safeCallbackInvoke = registry.resolveService(ServiceKey("", SafeCallbackInvoke::class)),
        cleanUpWhenOpportunityExpires = registry.resolveService(ServiceKey("", CleanUpWhenOpportunityExpires::class)),
    )
}
