/*
 * Wires AndroidHandleGatewayAdResponse from twelve registry services resolved at invoke time and
 * returns it under the HandleGatewayAdResponse type. Several of these services are products of
 * other factories in this package: AndroidGetWebViewContainerUseCase, AdPlayerScope, GetAdPlayer,
 * CacheWebViewAssets and HandleInvocationsFromAdViewer. LoadFactory in turn asks the registry for
 * HandleGatewayAdResponse, so each Load it builds needs this handler.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.AndroidHandleGatewayAdResponse
import com.unity3d.ads.core.domain.CacheWebViewAssets
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

internal class AndroidHandleGatewayAdResponseFactory(
    private val registry: ServicesRegistry,
) : () -> HandleGatewayAdResponse {
    override fun invoke(): HandleGatewayAdResponse = AndroidHandleGatewayAdResponse(
        adRepository = registry.resolveService(ServiceKey("", AdRepository::class)),
        getWebViewContainer = registry.resolveService(ServiceKey("", AndroidGetWebViewContainerUseCase::class)),
        getWebViewBridge = registry.resolveService(ServiceKey("", GetWebViewBridgeUseCase::class)),
        deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        handleInvocationsFromAdViewer = registry.resolveService(ServiceKey("", HandleInvocationsFromAdViewer::class)),
        campaignRepository = registry.resolveService(ServiceKey("", CampaignRepository::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        getOperativeEventApi = registry.resolveService(ServiceKey("", GetOperativeEventApi::class)),
        getLatestWebViewConfiguration = registry.resolveService(ServiceKey("", GetLatestWebViewConfiguration::class)),
        adPlayerScope = registry.resolveService(ServiceKey("", AdPlayerScope::class)),
        getAdPlayer = registry.resolveService(ServiceKey("", GetAdPlayer::class)),
        cacheWebViewAssets = registry.resolveService(ServiceKey("", CacheWebViewAssets::class)),
    )
}
