/*
 * Assembles an AndroidGetWebViewContainerUseCase from registry services each time it is invoked.
 * The AndroidWebViewClient it needs is the type that AndroidWebViewClientFactory builds.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

import kotlinx.coroutines.CoroutineDispatcher

internal class AndroidGetWebViewContainerUseCaseFactory(
    private val registry: ServicesRegistry,
) : () -> AndroidGetWebViewContainerUseCase {
    override fun invoke(): AndroidGetWebViewContainerUseCase = AndroidGetWebViewContainerUseCase(
        context = registry.resolveService(ServiceKey("", Context::class)),
        webViewClient = registry.resolveService(ServiceKey("", AndroidWebViewClient::class)),
        sendWebViewClientErrorDiagnostics = registry.resolveService(ServiceKey("", SendWebViewClientErrorDiagnostics::class)),
        dispatcher = registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
        defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
    )
}
