/*
 * Builds an AndroidWebViewClient on every invoke from the registry's cached-asset lookup and
 * diagnostic sender. AndroidGetWebViewContainerUseCaseFactory resolves this same type for its
 * webViewClient argument.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class AndroidWebViewClientFactory(
    private val registry: ServicesRegistry,
) : () -> AndroidWebViewClient {
    override fun invoke(): AndroidWebViewClient = AndroidWebViewClient(
        getCachedAsset = registry.resolveService(ServiceKey("", GetCachedAsset::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class))
    )
}
