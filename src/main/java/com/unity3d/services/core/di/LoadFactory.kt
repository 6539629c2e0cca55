/*
 * Constructs AndroidLoad, returned as Load, from nine registry services looked up on each invoke
 * in the order written. It gathers the ad and ad player config request builders, the ad request
 * policy, the gateway client, the gateway response handler, the session and ad repositories,
 * diagnostics and the default dispatcher. LegacyLoadUseCaseFactory consumes the resulting Load
 * type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlinx.coroutines.CoroutineDispatcher

internal class LoadFactory(
    private val registry: ServicesRegistry,
) : () -> Load {
    override fun invoke(): Load = AndroidLoad(
        defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        getAdRequest = registry.resolveService(ServiceKey("", GetAdRequest::class)),
        getAdPlayerConfigRequest = registry.resolveService(ServiceKey("", GetAdPlayerConfigRequest::class)),
        getAdRequestPolicy = registry.resolveService(
            ServiceKey("ad_req", GetRequestPolicy::class)
        ),
        handleGatewayAdResponse = registry.resolveService(ServiceKey("", HandleGatewayAdResponse::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        gatewayClient = registry.resolveService(ServiceKey("", GatewayClient::class)),
        adRepository = registry.resolveService(ServiceKey("", AdRepository::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
    )
}
